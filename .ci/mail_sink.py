# The SMTP side of the test mail sink: keeps each message it receives as a .eml file in the folder
# given as the first argument (stunnel puts SMTPS on port 465 in front of it).
import asyncore, os, smtpd, sys, time

class Sink(smtpd.SMTPServer):
    def process_message(self, peer, mailfrom, rcpttos, data, **kwargs):
        name = os.path.join(sys.argv[1], '%d.eml' % time.time_ns())
        with open(name, 'wb') as f:
            f.write(data if isinstance(data, bytes) else data.encode())

Sink(('127.0.0.1', 2525), None, decode_data=False)
asyncore.loop()
