#!/bin/bash
# Makes the stand-in's TLS certificate (stubs/server/standin/StandIn.java) for every host of the hosts file, and the
# trust store that holds it for the program's JVM (the start command's javax.net.ssl.trustStore); only when the hosts
# file is newer than the key store.
# Usage: standin-cert.sh <hosts file> <out folder>
set -e
hosts="$1"; out="$2"
[ "$out/server.p12" -nt "$hosts" ] && [ -f "$out/trust.p12" ] && exit 0
rm -rf "$out"; mkdir -p "$out"
san=$(sed 's/#.*//' "$hosts" | awk '{for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}')
keytool -genkeypair -keystore "$out/server.p12" -storetype PKCS12 -storepass standin -alias standin -keyalg RSA \
  -keysize 2048 -validity 3650 -dname CN=standin -ext "SAN=$san" >/dev/null 2>&1
keytool -exportcert -keystore "$out/server.p12" -storepass standin -alias standin -file "$out/standin.cer" >/dev/null 2>&1
keytool -importcert -noprompt -keystore "$out/trust.p12" -storetype PKCS12 -storepass standin -alias standin \
  -file "$out/standin.cer" >/dev/null 2>&1
