-- Run as root: config.yml's database and user, and the tests' crystaltest.
CREATE DATABASE IF NOT EXISTS crystalwars;
CREATE DATABASE IF NOT EXISTS crystaltest;
CREATE USER IF NOT EXISTS 'crystal'@'localhost' IDENTIFIED BY 'crystal';
GRANT ALL ON `crystal%`.* TO 'crystal'@'localhost';
