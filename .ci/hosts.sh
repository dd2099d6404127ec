#!/bin/bash
# Starts on 127.0.0.1 the hosts the tests use (../shared/PROJECT.md): an sshd on port 2222 with a
# password user, prosody (XMPP) with two users, and an SMTPS sink on port 465 that keeps each mail
# in $MAIL_DIR. Writes the names and passwords it made to .ci/hosts.env, which the tests read from
# the environment (source it before `mvn test`). Run as root; safe to run again.
set -eu
cd "$(dirname "$0")"
ENV_FILE=$PWD/hosts.env
SSH_PORT=2222
SSH_USER=sysadm
MAIL_DIR=/tmp/mailsink
pw() { head -c 12 /dev/urandom | base64 | tr -dc 'A-Za-z0-9' | head -c 12; }
if [ -f "$ENV_FILE" ]; then . "$ENV_FILE"; fi
SSH_PASSWORD=${TEST_SSH_PASSWORD:-$(pw)}
XMPP_PASSWORD=${TEST_XMPP_PASSWORD:-$(pw)}

# --- sshd with password log-in for one test user
id "$SSH_USER" >/dev/null 2>&1 || useradd -m -s /bin/bash "$SSH_USER"
echo "$SSH_USER:$SSH_PASSWORD" | chpasswd
mkdir -p /run/sshd
ssh-keygen -A >/dev/null
cat > /etc/ssh/sshd_test_config <<CONF
Port $SSH_PORT
ListenAddress 127.0.0.1
PasswordAuthentication yes
KbdInteractiveAuthentication yes
UsePAM yes
X11Forwarding yes
AllowTcpForwarding yes
Subsystem sftp internal-sftp
PidFile /run/sshd_test.pid
CONF
# the capture job runs tcpdump through sudo without a password
echo "$SSH_USER ALL=(ALL) NOPASSWD: /usr/bin/tcpdump, /usr/sbin/tcpdump" > /etc/sudoers.d/sysadm-tcpdump
if ! pgrep -f sshd_test_config >/dev/null; then /usr/sbin/sshd -f /etc/ssh/sshd_test_config; fi

# --- prosody: VirtualHost localhost, plain log-in without TLS (it has no certificate for
# localhost, and Smack 3.2.1 fails the STARTTLS it would offer), two users
cat > /etc/prosody/conf.d/localhost.cfg.lua <<CONF
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
VirtualHost "localhost"
modules_disabled = { "tls" }
CONF
sed -i 's/^c2s_require_encryption.*//; s/^s2s_require_encryption.*//' /etc/prosody/prosody.cfg.lua
mkdir -p /run/prosody && chown prosody:prosody /run/prosody
pkill -f /usr/bin/prosody && sleep 1 || true
(cd /tmp && su -s /bin/sh prosody -c "prosody -D")
for u in alice bob; do prosodyctl register "$u" localhost "$XMPP_PASSWORD" >/dev/null 2>&1 || true; done

# --- SMTPS sink: stunnel on 465 in front of a Python SMTP server on 2525 that keeps each mail
mkdir -p "$MAIL_DIR" /etc/stunnel/test
if [ ! -f /etc/stunnel/test/sink.pem ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=127.0.0.1" \
    -addext "subjectAltName=IP:127.0.0.1,DNS:localhost" \
    -keyout /etc/stunnel/test/sink.pem -out /etc/stunnel/test/sink.crt >/dev/null 2>&1
  cat /etc/stunnel/test/sink.crt >> /etc/stunnel/test/sink.pem
fi
cacerts=$(dirname "$(dirname "$(readlink -f "$(which java)")")")/lib/security/cacerts
keytool -delete -alias test-mail-sink -keystore "$cacerts" -storepass changeit >/dev/null 2>&1 || true
keytool -importcert -noprompt -alias test-mail-sink -file /etc/stunnel/test/sink.crt -keystore "$cacerts" -storepass changeit >/dev/null
cat > /etc/stunnel/test/sink.conf <<CONF
pid = /run/stunnel-test.pid
foreground = no
[smtps]
accept = 127.0.0.1:465
connect = 127.0.0.1:2525
cert = /etc/stunnel/test/sink.pem
CONF
pgrep -f 'mail_sink.py' >/dev/null || (nohup /usr/bin/python3 "$PWD/mail_sink.py" "$MAIL_DIR" >/tmp/mail_sink.log 2>&1 &)
pgrep -f 'stunnel.*sink.conf' >/dev/null || stunnel /etc/stunnel/test/sink.conf

cat > "$ENV_FILE" <<ENV
export TEST_SSH_HOST=127.0.0.1 TEST_SSH_PORT=$SSH_PORT TEST_SSH_USER=$SSH_USER TEST_SSH_PASSWORD=$SSH_PASSWORD
export TEST_XMPP_HOST=127.0.0.1 TEST_XMPP_USERS=alice,bob TEST_XMPP_PASSWORD=$XMPP_PASSWORD
export TEST_MAIL_DIR=$MAIL_DIR
ENV
echo "hosts up; names and passwords in $ENV_FILE"
