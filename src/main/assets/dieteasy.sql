-- The app's database, run once when it is created. Statements end with a semicolon.

-- Physical activities: calories burned per 30 minutes, and how often each was chosen.
CREATE TABLE Activity (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NOT NULL, calorie REAL NOT NULL, select_count INTEGER NOT NULL DEFAULT 0);

-- Foods: name, category, calories per unit, unit, awr/awb (eaten with rice/bread), amount per unit.
CREATE TABLE data (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, category TEXT, calorie REAL, unit TEXT, awr INTEGER, awb INTEGER, valueforunit REAL);

-- Foods added from a barcode scan: values per unit.
CREATE TABLE Food (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, unit TEXT, calorie REAL, fat REAL, cholesterol REAL, protein REAL);

-- Activity log by day of year, and one row per glass of water.
CREATE TABLE ActivityLog (id INTEGER PRIMARY KEY AUTOINCREMENT, day INTEGER, name TEXT, minutes REAL);
CREATE TABLE WaterLog (id INTEGER PRIMARY KEY AUTOINCREMENT, day INTEGER);

INSERT INTO Activity (title, calorie) VALUES ('پیاده روی آرام', 100);
INSERT INTO Activity (title, calorie) VALUES ('پیاده روی تند', 150);
INSERT INTO Activity (title, calorie) VALUES ('دویدن', 300);
INSERT INTO Activity (title, calorie) VALUES ('دوچرخه سواری', 250);
INSERT INTO Activity (title, calorie) VALUES ('شنا', 250);
INSERT INTO Activity (title, calorie) VALUES ('طناب زدن', 350);
INSERT INTO Activity (title, calorie) VALUES ('کوهنوردی', 200);
INSERT INTO Activity (title, calorie) VALUES ('فوتبال', 260);
INSERT INTO Activity (title, calorie) VALUES ('والیبال', 120);
INSERT INTO Activity (title, calorie) VALUES ('بدنسازی', 110);
INSERT INTO Activity (title, calorie) VALUES ('یوگا', 100);
INSERT INTO Activity (title, calorie) VALUES ('ایروبیک', 200);
