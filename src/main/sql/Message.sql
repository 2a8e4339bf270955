-- The bundled Message.db (version 5), built into the app's assets at build time.
PRAGMA user_version = 5;
CREATE TABLE MSG_CAT (_id INTEGER PRIMARY KEY, NAME TEXT NOT NULL, objectId TEXT, IS_NEW INTEGER DEFAULT 0);
CREATE TABLE MESSAGES (_id INTEGER PRIMARY KEY AUTOINCREMENT, MESSAGE TEXT, AUTHER TEXT, Stares INTEGER DEFAULT 0,
  UsersRate INTEGER DEFAULT 0, MSG_CAT INTEGER, objectId TEXT UNIQUE, IS_NEW INTEGER DEFAULT 1, IMPORTANT INTEGER DEFAULT 0);
CREATE TABLE RATE (ObjectId TEXT PRIMARY KEY);

INSERT INTO MSG_CAT (_id, NAME, objectId, IS_NEW) VALUES
  (1, 'Love', 'CatLove001', 0),
  (2, 'Friendship', 'CatFrnd002', 1),
  (3, 'Good morning', 'CatMorn003', 0);

INSERT INTO MESSAGES (MESSAGE, AUTHER, Stares, UsersRate, MSG_CAT, objectId, IS_NEW, IMPORTANT) VALUES
  ('You are the first thought of my morning and the last of my night.', 'Sara', 9, 2, 1, 'MsgLove0001', 0, 0),
  ('Every love story is beautiful, but ours is my favourite.', 'Omar', 5, 1, 1, 'MsgLove0002', 0, 0),
  ('With you every ordinary day feels like a small holiday.', 'U', 0, 0, 1, 'MsgLove0003', 0, 0),
  ('A friend is someone who knows all about you and still stays.', 'Sara', 8, 2, 2, 'MsgFrnd0001', 1, 0),
  ('True friends are never apart, maybe in distance but never in heart.', 'Lina', 0, 0, 2, 'MsgFrnd0002', 1, 0),
  ('Good morning! May your coffee be strong and your day be kind.', 'Omar', 4, 1, 3, 'MsgMorn0001', 0, 0),
  ('Rise and shine, a new page of your story starts today.', 'Lina', 0, 0, 3, 'MsgMorn0002', 0, 0);
