#!/usr/bin/env bash
# The app's backend on this machine: PostgreSQL (a throwaway cluster) and parse-server, both on
# 127.0.0.1, seeded to match the bundled Message.db. Usage: backend.sh start | stop
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
run=${BACKEND_DIR:-/tmp/engmsegatey-backend}
export BACKEND_DIR=$run
pg_port=54329
api=http://127.0.0.1:1337/parse
pgbin=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)

as_postgres() {
  if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi
}

# POST a JSON object with the master key: post PATH JSON
post() {
  curl -sf -X POST "$api/$1" -H 'X-Parse-Application-Id: EngMsegatey' -H 'X-Parse-Master-Key: EngMsegateyMasterKey' \
    -H 'Content-Type: application/json' -d "$2" > /dev/null
}

seed() {
  local cat msg user
  for cat in 'CatLove001 Love' 'CatFrnd002 Friendship' 'CatMorn003 Good morning'; do
    post classes/CAT "{\"objectId\":\"${cat%% *}\",\"CAT\":\"${cat#* }\"}"
  done
  # users: an admin, a member whose messages are shared, both with verified email
  for user in 'UserAdmin1 admin@example.com Admin true' 'UserSara01 sara@example.com Sara false'; do
    set -- $user
    post users "{\"objectId\":\"$1\",\"username\":\"$2\",\"email\":\"$2\",\"password\":\"secret123\",\"nikName\":\"$3\",\"Admin\":$4}"
    curl -sf -X PUT "$api/users/$1" -H 'X-Parse-Application-Id: EngMsegatey' -H 'X-Parse-Master-Key: EngMsegateyMasterKey' \
      -H 'Content-Type: application/json' -d '{"emailVerified":true}' > /dev/null
  done
  # accepted messages (one also in Message.db, changed on the server) and pending ones
  for msg in 'MsgLove0001 1 CatLove001 true You are the first thought of my morning and the last of my night, always.' \
             'MsgSrv00001 1 CatLove001 true Love is not about how many days, but how much you love each day.' \
             'MsgSrv00002 2 CatFrnd002 true A good friend is like a four-leaf clover: hard to find and lucky to have.' \
             'MsgPend0001 3 CatMorn003 false Morning is the best time to count the good things you have.' \
             'MsgPend0002 2 CatFrnd002 false Friends are the family we choose for ourselves.'; do
    set -- $msg
    local id=$1 num=$2 catid=$3 accepted=$4
    shift 4
    post classes/MSGES "{\"objectId\":\"$id\",\"MESSAGE\":\"$*\",\"MSG_CAT\":$num,\"Accepted\":$accepted,\"stares\":0,\"users\":0,\
\"CATOGREY\":{\"__type\":\"Pointer\",\"className\":\"CAT\",\"objectId\":\"$catid\"},\
\"userShare\":{\"__type\":\"Pointer\",\"className\":\"_User\",\"objectId\":\"UserSara01\"}}"
  done
  # Sara has rated one message
  post classes/RATE '{"objectId":"RateSara01","rate":4,"MSG_CAT":1,"Description":"Nice.","SMS":{"__type":"Pointer","className":"MSGES","objectId":"MsgSrv00001"},"user":{"__type":"Pointer","className":"_User","objectId":"UserSara01"}}'
  # the version info VersionInfoCallback reads
  post classes/Version '{"objectId":"Version002","versionCode":2,"play_store":"market://details?id=com.dalvevio.EngMsegatey","updateAppDailogCancelable":true}'
}

start() {
  stop
  mkdir -p "$run"
  [ "$(id -u)" = 0 ] && chown postgres "$run"
  as_postgres "$pgbin/initdb" -A trust -U postgres -D "$run/pg" > "$run/initdb.log"
  as_postgres "$pgbin/pg_ctl" start -w -D "$run/pg" -l "$run/pg.log" \
    -o "-c listen_addresses=127.0.0.1 -p $pg_port -k $run" > /dev/null
  psql -h 127.0.0.1 -p $pg_port -U postgres -qc "CREATE ROLE engmsegatey LOGIN PASSWORD 'engmsegatey'"
  psql -h 127.0.0.1 -p $pg_port -U postgres -qc "CREATE DATABASE engmsegatey OWNER engmsegatey"
  if [ ! -d "$here/node_modules/parse-server" ]; then
    (cd "$here" && npm ci --no-audit --no-fund > "$run/npm.log" 2>&1)
  fi
  PARSE_SERVER_LOGS_FOLDER="$run/logs" nohup node "$here/node_modules/parse-server/bin/parse-server" "$here/config.js" > "$run/parse.log" 2>&1 &
  echo $! > "$run/parse.pid"
  for _ in $(seq 120); do
    curl -sf "$api/health" > /dev/null && break
    sleep 0.5
  done
  curl -sf "$api/health" > /dev/null || { cat "$run/parse.log"; exit 1; }
  seed
  echo "backend up: $api (mail in $run/mail.jsonl)"
}

stop() {
  if [ -f "$run/parse.pid" ]; then
    kill "$(cat "$run/parse.pid")" 2> /dev/null || true
  fi
  if [ -f "$run/pg/postmaster.pid" ]; then
    as_postgres "$pgbin/pg_ctl" stop -D "$run/pg" -m fast > /dev/null || true
  fi
  rm -rf "$run"
}

case "${1:-}" in
  start) start ;;
  stop) stop ;;
  *) echo "usage: $0 start | stop" >&2; exit 2 ;;
esac
