-- Prosody (Debian package "prosody") as the chat server of the client's chat, on this machine only.
-- Start: sudo -u prosody prosody -F --config stubs/prosody/standin.cfg.lua   (data under /tmp/standin-prosody)
-- The client's chat (com.dortevia.chat.ChatConnection, Smack 3.2.1) signs in with PLAIN over an
-- unencrypted loopback connection and registers a user's chat account at its first connection.
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
data_path = "/tmp/standin-prosody"
pidfile = "/tmp/standin-prosody/prosody.pid"
log = { info = "*console" }
certificates = "/etc/prosody/certs"
modules_enabled = { "roster", "saslauth", "disco", "register", "presence", "message", "offline" }
modules_disabled = { "s2s", "tls" }
allow_registration = true
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
VirtualHost "localhost"
