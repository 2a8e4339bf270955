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
  logsFolder: path.join(run, 'logs'),
};
