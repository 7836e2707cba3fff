-- Run as root: the database that Database.CREATE_TABLE names, and the user of config.yml.
CREATE DATABASE IF NOT EXISTS crystalwars;
CREATE USER IF NOT EXISTS 'crystal'@'localhost' IDENTIFIED BY 'crystal';
GRANT ALL ON crystalwars.* TO 'crystal'@'localhost';
