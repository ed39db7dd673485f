-- The guide's content database: items (places, events, trips, articles) and what hangs on them.
CREATE TABLE item (
    id INTEGER PRIMARY KEY,
    type TEXT NOT NULL,
    name TEXT NOT NULL,
    slug TEXT NOT NULL DEFAULT '',
    description TEXT NOT NULL DEFAULT '',
    category_id INTEGER NOT NULL DEFAULT 0,
    latitude REAL,
    longitude REAL,
    altitude REAL NOT NULL DEFAULT 0,
    address TEXT NOT NULL DEFAULT '',
    postal_code TEXT NOT NULL DEFAULT '',
    city_name TEXT NOT NULL DEFAULT '',
    phone TEXT NOT NULL DEFAULT '',
    email TEXT NOT NULL DEFAULT '',
    www TEXT NOT NULL DEFAULT '',
    photo TEXT,
    weight INTEGER NOT NULL DEFAULT 0,
    recommended INTEGER NOT NULL DEFAULT 0
);
CREATE TABLE category (
    id INTEGER PRIMARY KEY,
    parent_id INTEGER,
    type TEXT NOT NULL,
    name TEXT NOT NULL,
    color TEXT NOT NULL DEFAULT '#2E7D32',
    weight INTEGER NOT NULL DEFAULT 0
);
CREATE TABLE item_category (
    item_id INTEGER NOT NULL,
    category_id INTEGER NOT NULL,
    PRIMARY KEY (item_id, category_id)
);
CREATE TABLE parameter (
    id INTEGER PRIMARY KEY,
    name TEXT NOT NULL
);
CREATE TABLE item_param (
    item_id INTEGER NOT NULL,
    param_id INTEGER NOT NULL,
    int_value INTEGER,
    text_value TEXT,
    PRIMARY KEY (item_id, param_id)
);
CREATE TABLE trip_attributes (
    item_id INTEGER PRIMARY KEY,
    distance REAL NOT NULL DEFAULT 0,
    duration INTEGER NOT NULL DEFAULT 0,
    difficulty TEXT NOT NULL DEFAULT 'UNDEFINED'
);
CREATE TABLE trip_point (
    item_id INTEGER NOT NULL,
    segment INTEGER NOT NULL DEFAULT 0,
    seq INTEGER NOT NULL,
    latitude REAL NOT NULL,
    longitude REAL NOT NULL,
    altitude REAL NOT NULL DEFAULT 0,
    PRIMARY KEY (item_id, segment, seq)
);
CREATE TABLE trip_place (
    trip_id INTEGER NOT NULL,
    place_id INTEGER NOT NULL,
    seq INTEGER NOT NULL,
    PRIMARY KEY (trip_id, place_id)
);
CREATE TABLE open_schedule (
    id INTEGER PRIMARY KEY,
    item_id INTEGER NOT NULL
);
CREATE TABLE open_hours (
    schedule_id INTEGER NOT NULL,
    day INTEGER NOT NULL,
    open TEXT NOT NULL,
    close TEXT NOT NULL,
    PRIMARY KEY (schedule_id, day)
);
CREATE TABLE multimedia (
    item_id INTEGER NOT NULL,
    seq INTEGER NOT NULL,
    kind TEXT NOT NULL,
    url TEXT NOT NULL,
    title TEXT NOT NULL DEFAULT '',
    role TEXT,
    PRIMARY KEY (item_id, seq)
);
CREATE TABLE event_date (
    item_id INTEGER NOT NULL,
    start TEXT NOT NULL,
    end TEXT NOT NULL
);
CREATE TABLE favourite (
    item_id INTEGER PRIMARY KEY
);
