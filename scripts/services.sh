#!/usr/bin/env bash
# Starts the services the build and the app need on this machine, installing them when missing:
# MariaDB on localhost:3306 (database/user/password "resources"), Redis on 127.0.0.1:6379 and the
# OSS stand-in (stubs/oss/OssStandIn.java) on 127.0.0.1:9090. Idempotent; run as root on Debian 12.
# The services keep running after this script exits.
set -euo pipefail
cd "$(dirname "${BASH_SOURCE[0]}")/.."

log() { echo "services: $*"; }
# wait_for <description> <seconds> <command...>: retry the command once a second, fail after the bound.
wait_for() {
  local what=$1 secs=$2 i; shift 2
  for ((i = 0; i < secs; i++)); do "$@" >/dev/null 2>&1 && return 0; sleep 1; done
  log "timed out after ${secs}s waiting for $what"; return 1
}
have() { command -v "$1" >/dev/null 2>&1; }

# --- packages ---------------------------------------------------------------------------------
missing=()
have mariadbd || have mysqld || missing+=(mariadb-server)
have redis-server || missing+=(redis-server)
if ((${#missing[@]})); then
  log "installing ${missing[*]}"
  export DEBIAN_FRONTEND=noninteractive
  apt-get -o DPkg::Lock::Timeout=900 update -q
  apt-get -o DPkg::Lock::Timeout=900 install -y -q --no-install-recommends "${missing[@]}"
fi
MYSQL=$(command -v mariadb || command -v mysql)
MYSQLADMIN=$(command -v mariadb-admin || command -v mysqladmin)

# --- MariaDB ----------------------------------------------------------------------------------
if ! "$MYSQLADMIN" --silent ping >/dev/null 2>&1; then
  log "starting MariaDB"
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  if [ ! -d /var/lib/mysql/mysql ]; then
    "$(command -v mariadb-install-db || command -v mysql_install_db)" --user=mysql --datadir=/var/lib/mysql >/tmp/mariadb-install.log 2>&1
  fi
  if [ -x /etc/init.d/mariadb ] && have service; then
    setsid -w service mariadb start </dev/null >/tmp/mariadb-start.log 2>&1 || log "service mariadb start failed (see /tmp/mariadb-start.log)"
  fi
  if ! "$MYSQLADMIN" --silent ping >/dev/null 2>&1; then
    setsid nohup mysqld_safe --user=mysql </dev/null >>/tmp/mariadb-start.log 2>&1 &
  fi
  wait_for "MariaDB" 60 "$MYSQLADMIN" --silent ping
fi
"$MYSQL" -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS resources CHARACTER SET utf8mb4 COLLATE utf8mb4_unicode_ci;
CREATE USER IF NOT EXISTS 'resources'@'localhost' IDENTIFIED BY 'resources';
CREATE USER IF NOT EXISTS 'resources'@'127.0.0.1' IDENTIFIED BY 'resources';
ALTER USER 'resources'@'localhost' IDENTIFIED BY 'resources';
ALTER USER 'resources'@'127.0.0.1' IDENTIFIED BY 'resources';
GRANT ALL PRIVILEGES ON resources.* TO 'resources'@'localhost';
GRANT ALL PRIVILEGES ON resources.* TO 'resources'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
log "MariaDB ready on localhost:3306 (database resources)"

# --- Redis ------------------------------------------------------------------------------------
redis_up() { [ "$(redis-cli -h 127.0.0.1 -p 6379 ping 2>/dev/null)" = PONG ]; }
if ! redis_up; then
  log "starting Redis"
  mkdir -p /tmp/redis-data
  redis-server --daemonize yes --bind 127.0.0.1 --port 6379 --dir /tmp/redis-data \
    --logfile /tmp/redis.log </dev/null >/dev/null
  wait_for "Redis" 30 redis_up
fi
log "Redis ready on 127.0.0.1:6379"

# --- OSS stand-in -----------------------------------------------------------------------------
oss_up() { (exec 3<>/dev/tcp/127.0.0.1/9090) 2>/dev/null; }
if ! oss_up; then
  log "starting the OSS stand-in"
  setsid nohup java stubs/oss/OssStandIn.java 9090 /tmp/oss-stand-in </dev/null >/tmp/oss-stand-in.log 2>&1 &
  wait_for "the OSS stand-in (see /tmp/oss-stand-in.log)" 60 oss_up
fi
log "OSS stand-in ready on 127.0.0.1:9090"
