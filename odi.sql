-- Backup of the odi database that Prepare restores when the database is missing:
-- the two tables that UpdateDatabase fills, still empty.

CREATE TABLE MATCHSUMMARY (
	matchId INT NOT NULL PRIMARY KEY,
	seriesName VARCHAR(255),
	matchDate DATE,
	numberOfOvers INT,
	winningTeam VARCHAR(255),
	winType VARCHAR(255),
	winMargin INT,
	umpire1 VARCHAR(255),
	umpire2 VARCHAR(255),
	venue VARCHAR(255),
	matchType VARCHAR(255),
	MOM VARCHAR(255),
	city VARCHAR(255),
	tossDecision VARCHAR(255),
	tossWinner VARCHAR(255),
	team1 VARCHAR(255),
	team2 VARCHAR(255),
	gender VARCHAR(255)
);

CREATE TABLE MATCHDATA (
	matchID INT NOT NULL,
	battingTeam VARCHAR(255),
	bowlingTeam VARCHAR(255),
	striker VARCHAR(255),
	nonStriker VARCHAR(255),
	bowler VARCHAR(255),
	runs INT,
	extras INT,
	dismissalType VARCHAR(255),
	player1 VARCHAR(255),
	player2 VARCHAR(255),
	dismissedBatsman VARCHAR(255),
	innings INT,
	ball VARCHAR(255),
	extraType VARCHAR(255),
	gender VARCHAR(255),
	INDEX (matchID)
);
