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
  middleware: (req, res, next) => {
    const codes = req.path.endsWith('/requestPasswordReset') ? { 101: 205 }
      : req.method === 'POST' && /\/(users|classes\/_User)$/.test(req.path) ? { 202: 203 } : null;
    if (codes) {
      const json = res.json.bind(res);
      res.json = (body) => json(body && codes[body.code] ? { ...body, code: codes[body.code] } : body);
    }
    next();
  },
  logsFolder: path.join(run, 'logs'),
};
