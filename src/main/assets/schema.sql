-- The tables of database/DBHelper, made on the first run by libs/DBHelper.
CREATE TABLE databaseVersion (
    id INTEGER PRIMARY KEY,
    version INTEGER
);

CREATE TABLE operator (
    id INTEGER PRIMARY KEY,
    name TEXT,
    description TEXT,
    descriptionRu TEXT,
    descriptionKr TEXT,
    balansUssd TEXT,
    networkUssd TEXT,
    smsUssd TEXT,
    daqiqaUssd TEXT
);

CREATE TABLE menu (
    id INTEGER PRIMARY KEY,
    botUrl TEXT,
    email TEXT,
    info TEXT,
    infoRu TEXT,
    infoKr TEXT,
    oferta TEXT,
    ofertaRu TEXT,
    ofertaKr TEXT
);

CREATE TABLE news (
    id INTEGER PRIMARY KEY,
    name TEXT,
    nameRu TEXT,
    nameKr TEXT,
    description TEXT,
    descriptionRu TEXT,
    descriptionKr TEXT,
    company TEXT,
    date TEXT,
    url TEXT,
    urlRu TEXT,
    image TEXT,
    imageRu TEXT
);

CREATE TABLE stock (
    id INTEGER PRIMARY KEY,
    name TEXT,
    nameRu TEXT,
    nameKr TEXT,
    description TEXT,
    descriptionRu TEXT,
    descriptionKr TEXT,
    operator INTEGER,
    date TEXT,
    url TEXT,
    urlRu TEXT,
    image TEXT,
    imageRu TEXT
);

CREATE TABLE contact (
    id INTEGER PRIMARY KEY,
    description TEXT,
    descriptionRu TEXT,
    descriptionKr TEXT,
    ussdOrPhone TEXT,
    orderId INTEGER,
    operator INTEGER
);

CREATE TABLE ussd (
    id INTEGER PRIMARY KEY,
    name TEXT,
    nameRu TEXT,
    nameKr TEXT,
    ussdCode TEXT,
    orderId INTEGER,
    operator INTEGER
);

CREATE TABLE tarifCategory (
    id INTEGER PRIMARY KEY,
    name TEXT,
    nameRu TEXT,
    nameKr TEXT,
    orderId INTEGER,
    operator INTEGER
);

CREATE TABLE tarif (
    id INTEGER PRIMARY KEY,
    image TEXT,
    name TEXT,
    nameRu TEXT,
    nameKr TEXT,
    description TEXT,
    descriptionRu TEXT,
    descriptionKr TEXT,
    batafsil TEXT,
    batafsilRu TEXT,
    batafsilKr TEXT,
    ussdCode TEXT,
    orderId INTEGER,
    operator INTEGER,
    category INTEGER,
    price INTEGER,
    minut INTEGER,
    sms INTEGER,
    network INTEGER
);

CREATE TABLE networkCategory (
    id INTEGER PRIMARY KEY,
    name TEXT,
    nameRu TEXT,
    nameKr TEXT,
    info TEXT,
    infoRu TEXT,
    infoKr TEXT,
    orderId INTEGER,
    operator INTEGER
);

CREATE TABLE network (
    id INTEGER PRIMARY KEY,
    name TEXT,
    nameRu TEXT,
    nameKr TEXT,
    hajmi TEXT,
    hajmiRu TEXT,
    hajmiKr TEXT,
    price TEXT,
    priceRu TEXT,
    priceKr TEXT,
    muddat TEXT,
    muddatRu TEXT,
    muddatKr TEXT,
    ussdCode TEXT,
    orderId INTEGER,
    description TEXT,
    descriptionRu TEXT,
    descriptionKr TEXT,
    operator INTEGER,
    category INTEGER
);

CREATE TABLE serviceCategory (
    id INTEGER PRIMARY KEY,
    name TEXT,
    nameRu TEXT,
    nameKr TEXT,
    info TEXT,
    infoRu TEXT,
    infoKr TEXT,
    orderId INTEGER,
    operator INTEGER
);

CREATE TABLE service (
    id INTEGER PRIMARY KEY,
    description TEXT,
    descriptionRu TEXT,
    descriptionKr TEXT,
    name TEXT,
    nameRu TEXT,
    nameKr TEXT,
    ussdCode TEXT,
    orderId INTEGER,
    operator INTEGER,
    category INTEGER
);

CREATE TABLE daqiqaCategory (
    id INTEGER PRIMARY KEY,
    name TEXT,
    nameRu TEXT,
    nameKr TEXT,
    info TEXT,
    infoRu TEXT,
    infoKr TEXT,
    orderId INTEGER,
    operator INTEGER
);

CREATE TABLE daqiqa (
    id INTEGER PRIMARY KEY,
    description TEXT,
    descriptionRu TEXT,
    descriptionKr TEXT,
    name TEXT,
    nameRu TEXT,
    nameKr TEXT,
    ussdCode TEXT,
    orderId INTEGER,
    operator INTEGER,
    category INTEGER
);

CREATE TABLE smsCategory (
    id INTEGER PRIMARY KEY,
    name TEXT,
    nameRu TEXT,
    nameKr TEXT,
    info TEXT,
    infoRu TEXT,
    infoKr TEXT,
    orderId INTEGER,
    operator INTEGER
);

CREATE TABLE sms (
    id INTEGER PRIMARY KEY,
    description TEXT,
    descriptionRu TEXT,
    descriptionKr TEXT,
    name TEXT,
    nameRu TEXT,
    nameKr TEXT,
    ussdCode TEXT,
    orderId INTEGER,
    operator INTEGER,
    category INTEGER
);
