#!/usr/bin/env bash
# Installs (when missing) and starts what the programs and their tests run beside:
# MariaDB with a fresh microfinance database, and an emptied Redis on 127.0.0.1:6379.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v mysqld >/dev/null 2>&1 || ! command -v redis-server >/dev/null 2>&1; then
    export DEBIAN_FRONTEND=noninteractive
    apt-get update -qq
    apt-get install -y -qq mariadb-server redis-server >/dev/null
fi
if ! mysqladmin ping >/dev/null 2>&1; then
    service mariadb start >/dev/null 2>&1 || (mysqld_safe >/dev/null 2>&1 &)
    for _ in $(seq 1 60); do mysqladmin ping >/dev/null 2>&1 && break; sleep 1; done
fi
redis-cli -h 127.0.0.1 ping >/dev/null 2>&1 || redis-server --bind 127.0.0.1 --port 6379 --dir /tmp --save "" --daemonize yes >/dev/null
bash sql/init.sh
# the caches would speak of rows that are gone
redis-cli -h 127.0.0.1 flushall >/dev/null
