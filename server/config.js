// parse-server's settings: the app's backend on 127.0.0.1 (the app's res/values/strings.xml points at it).
const path = require('path');

const run = process.env.BACKEND_DIR || '/tmp/engmsegatey-backend';
const url = 'http://127.0.0.1:1337/parse';

module.exports = {
  appId: 'EngMsegatey',
  clientKey: 'EngMsegateyClientKey',
  masterKey: 'EngMsegateyMasterKey',
  masterKeyIps: ['127.0.0.1', '::1'],
  databaseURI: 'postgres://engmsegatey:engmsegatey@127.0.0.1:54329/engmsegatey',
  host: '127.0.0.1',
  port: 1337,
  mountPath: '/parse',
  serverURL: url,
  publicServerURL: url,
  appName: 'EngMsegatey',
  verifyUserEmails: true,
  emailAdapter: {
    module: path.join(__dirname, '..', 'stubs', 'mail', 'fileMailAdapter.js'),
    options: { file: path.join(run, 'mail.jsonl') },
  },
  allowClientClassCreation: true,
  enforcePrivateUsers: false,
  allowCustomObjectId: true,
  // The app tells an unknown email on password reset apart by error 205 (EMAIL_NOT_FOUND) and a
  // taken email on sign-up (its username) by 203 (EMAIL_TAKEN), the codes the Parse API gave it;
  // parse-server says 101 and 202 there.
  passwordPolicy: { resetPasswordSuccessOnInvalidEmail: false },
  middleware: async (req, res, next) => {
    const codes = req.path.endsWith('/requestPasswordReset') ? { 101: 205 }
      : req.method === 'POST' && /\/(users|classes\/_User)$/.test(req.path) ? { 202: 203 } : null;
    if (codes) {
      const json = res.json.bind(res);
      res.json = (body) => json(body && codes[body.code] ? { ...body, code: codes[body.code] } : body);
    }
    // LoveSmsCallback saves its copy of an accepted message under that message's object id, which
    // the SDK sends as an update: a LoveSMS row that does not exist yet is made first.
    const copy = req.method === 'PUT' && req.path.match(/\/classes\/LoveSMS\/(\w+)$/);
    if (copy) {
      const headers = { 'X-Parse-Application-Id': 'EngMsegatey', 'X-Parse-Master-Key': 'EngMsegateyMasterKey' };
      const found = await fetch(`${url}/classes/LoveSMS/${copy[1]}`, { headers });
      if (found.status === 404) {
        await fetch(`${url}/classes/LoveSMS`, { method: 'POST', headers: { ...headers, 'Content-Type': 'application/json' },
          body: JSON.stringify({ objectId: copy[1] }) });
      }
    }
    next();
  },
  logsFolder: path.join(run, 'logs'),
};
