#!/usr/bin/env bash
# The test command: starts MariaDB and Redis (re-creating the database), builds everything,
# starts the stand-ins of stubs/, then runs the tests of every module.
set -euo pipefail
cd "$(dirname "$0")/.."
bash .ci/services.sh
mvn -B -ntp -q install -DskipTests
bash stubs/start.sh
mvn -B -ntp verify
