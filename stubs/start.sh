#!/usr/bin/env bash
# Starts the stand-in server (stubs/standin, built by `mvn install`) in the background: HTTP on
# 127.0.0.1:18080 and HTTPS on 127.0.0.1:443. At the first start it makes a key store with a
# certificate for localhost and the outside hosts of stubs/hosts, and a trust store holding that
# certificate for the provider (-Djavax.net.ssl.trustStore=stubs/standin/target/tls/truststore.p12).
set -euo pipefail
cd "$(dirname "$0")"
TLS=standin/target/tls
mkdir -p "$TLS"
if [ ! -f "$TLS/truststore.p12" ]; then
    rm -f "$TLS"/*
    SAN="dns:localhost,ip:127.0.0.1"
    for host in $(grep -v '^#' hosts | tr ' ' '\n' | grep '\.'); do SAN="$SAN,dns:$host"; done
    keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
        -ext "SAN=$SAN" -keystore "$TLS/standin.p12" -storetype PKCS12 -storepass changeit
    keytool -exportcert -alias standin -keystore "$TLS/standin.p12" -storepass changeit -file "$TLS/standin.cer"
    keytool -importcert -noprompt -alias standin -file "$TLS/standin.cer" -keystore "$TLS/truststore.p12" \
        -storetype PKCS12 -storepass changeit
fi
pkill -f 'standin/standin.properties' && sleep 1 || true
# run a copy, so that a rebuild does not replace the jar under the running server
cp standin/target/standin-1.0.0.jar standin/target/standin-run.jar
nohup java -Dstandin.keystore="$TLS/standin.p12" -jar standin/target/standin-run.jar standin/standin.properties \
    > standin/target/standin.log 2>&1 &
for _ in $(seq 1 30); do
    (echo > /dev/tcp/127.0.0.1/18080) 2>/dev/null && exit 0
    sleep 1
done
echo "stand-in did not start" >&2
exit 1
