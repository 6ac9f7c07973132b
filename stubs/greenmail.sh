#!/usr/bin/env bash
# Stand-in for the outside mail server (smtp.gmail.com:465) that MailServiceImpl sends through.
# Starts GreenMail standalone (com.icegreen:greenmail-standalone, from Maven Central) on this
# machine, unless it is already running: SMTPS on 127.0.0.1:3465, any login accepted, and its
# HTTP API on 127.0.0.1:8181, which lists received mail at /api/user/<address>/messages/INBOX/.
# It also writes target/stubs/truststore.jks, a copy of the JDK's cacerts with GreenMail's
# certificate, for the application's JVM (-Djavax.net.ssl.trustStore).
set -e
cd "$(dirname "$0")/.."
dir=target/stubs
mkdir -p $dir
abierto() { (exec 3<>/dev/tcp/127.0.0.1/3465) 2>/dev/null; }

if [ ! -f $dir/greenmail-standalone.jar ]; then
	mvn -q -B dependency:copy -Dartifact=com.icegreen:greenmail-standalone:2.1.13 \
		-DoutputDirectory=$dir -Dmdep.stripVersion=true
fi
if ! abierto; then
	nohup java -Dgreenmail.setup.test.smtps -Dgreenmail.hostname=127.0.0.1 -Dgreenmail.auth.disabled \
		-Dgreenmail.api.hostname=127.0.0.1 -Dgreenmail.api.port=8181 \
		-jar $dir/greenmail-standalone.jar > $dir/greenmail.log 2>&1 &
	for i in $(seq 60); do abierto && break; sleep 1; done
fi

java_home=$(java -XshowSettings:properties -version 2>&1 | awk '/java.home =/ {print $3}')
cp -f "$java_home/lib/security/cacerts" $dir/truststore.jks
chmod u+w $dir/truststore.jks
keytool -printcert -sslserver 127.0.0.1:3465 -rfc > $dir/greenmail.pem
keytool -importcert -noprompt -alias greenmail -file $dir/greenmail.pem \
	-keystore $dir/truststore.jks -storepass changeit > /dev/null 2>&1
echo "GreenMail: SMTPS 127.0.0.1:3465, API http://127.0.0.1:8181/api/"
