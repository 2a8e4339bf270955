// Stand-in for a mail service: the mail Parse Server would send (verification and password-reset
// links) is appended to a file on this machine, one JSON line a mail; nothing leaves the machine.
const fs = require('fs');

module.exports = (options) => ({
  sendMail({ to, subject, text }) {
    fs.appendFileSync(options.file, JSON.stringify({ to, subject, text }) + '\n');
    return Promise.resolve();
  },
});
