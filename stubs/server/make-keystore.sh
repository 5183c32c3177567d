#!/bin/sh
# Makes the stand-in server's keystore: one self-signed certificate naming every host the app calls (key entry "stub"
# for the HTTPS listener, the same certificate again as trusted entry "stub-ca" so the file also serves as trust store).
# Usage: make-keystore.sh OUT.jks   (password changeit)
set -e
out=${1:?usage: make-keystore.sh OUT.jks}
[ "$out" -nt "$0" ] && exit 0   # made again when the host list changes
rm -f "$out"
mkdir -p "$(dirname "$out")"
hosts="www.tvportal.example img.tvportal.example epg.tvportal.example tvportal.example www.videoapp.example img.vendor.example
 www.vendor.example box.partner.example account.vendor.example account.videoapp.example account.service.example
 account.tvclient.example account.evvevo.tv account.vodhost.example login.service.example www.tvclient.example
 www.videohost.example www01.videoservice.example www.stat-service.example stat-host.example media.example www.media.example
 images.example imagehost.example video.example videos.example video-cdn.example video-host.example media-host.example
 media-site.example media.tvportal.example tvstream.example vodhost.example www.vodhost.example www01.vodhost.example
 img.vodhost.example data.vodhost.example schedule.example epg.example evvevo.tv localhost api.weixin.qq.com"
san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)ip:127.0.0.1
tmp=$(mktemp -d)
keytool -genkeypair -keystore "$out" -storetype JKS -storepass changeit -keypass changeit -alias stub -keyalg RSA \
  -keysize 2048 -validity 3650 -dname "CN=www.tvportal.example, O=Stub Server" -ext "SAN=$san" -noprompt 2>/dev/null
keytool -exportcert -keystore "$out" -storepass changeit -alias stub -file "$tmp/stub.cer" 2>/dev/null
keytool -importcert -keystore "$out" -storepass changeit -alias stub-ca -file "$tmp/stub.cer" -noprompt 2>/dev/null
rm -rf "$tmp"
