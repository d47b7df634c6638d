#!/usr/bin/env bash
# (Re)creates the database `microfinance` from schema.sql and data.sql, and the account the
# programs log in with (microfinance / microfinance). Needs a running MariaDB and root access
# through its socket.
set -euo pipefail
cd "$(dirname "$0")"
mysql -uroot <<SQL
DROP DATABASE IF EXISTS microfinance;
CREATE DATABASE microfinance DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'microfinance'@'localhost' IDENTIFIED BY 'microfinance';
CREATE USER IF NOT EXISTS 'microfinance'@'127.0.0.1' IDENTIFIED BY 'microfinance';
GRANT ALL ON microfinance.* TO 'microfinance'@'localhost';
GRANT ALL ON microfinance.* TO 'microfinance'@'127.0.0.1';
SQL
mysql -uroot microfinance < schema.sql
mysql -uroot microfinance < data.sql
