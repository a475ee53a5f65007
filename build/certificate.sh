#!/usr/bin/env bash
# Makes the stub server's TLS key and certificate for every host name in stubs/hosts, and a trust
# store holding that certificate for the app's JVM.
set -euo pipefail
out=$1/stubs
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$out"
[ -f "$out/truststore.p12" ] && exit 0
san=$(awk '!/^#/ && NF>1 {for (i=2;i<=NF;i++) printf "%sDNS:%s", (n++?",":""), $i}' "$base/stubs/hosts")
openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=stubs" -addext "subjectAltName=$san" \
  -keyout "$out/key.pem" -out "$out/cert.pem" 2>/dev/null
keytool -importcert -noprompt -alias stubs -file "$out/cert.pem" -keystore "$out/truststore.p12" \
  -storetype PKCS12 -storepass changeit >/dev/null
