-- The database and table that SQLToolkit's main (test8) lists the columns of.
CREATE DATABASE IF NOT EXISTS slashdot;
USE slashdot;
CREATE TABLE IF NOT EXISTS articles (
  id INT NOT NULL PRIMARY KEY,
  title VARCHAR(255),
  author VARCHAR(64),
  posted DATETIME,
  comments INT
);
