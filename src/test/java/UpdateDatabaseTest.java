/*
 * Checks how UpdateDatabase loads yaml match files into MATCHSUMMARY and MATCHDATA. main returns
 * the number of matches newly imported, and female matches are skipped. A second run adds nothing,
 * and a match that fails while being read leaves no rows but is imported whole once its file is
 * corrected.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

class UpdateDatabaseTest
{
	@Test
	void importsEachNewMatchOnceWithAllItsDeliveries() throws Exception
	{
		Scratch.reset();
		Scratch.database(true);
		LocalDate day = LocalDate.now().minusDays(10);
		Scratch.match(1001, day, Scratch.NORTHBY, "male",
			Scratch.ball("0.1", "A1", "B1", 4, 0, "", "")
			+ Scratch.ball("0.2", "A1", "B1", 0, 1, "wides", "")
			+ Scratch.ball("0.3", "A1", "B1", 0, 0, "", Scratch.wicket("caught", "A1", "B2")),
			Scratch.ball("0.1", "B1", "A1", 1, 0, "", "")
			+ Scratch.ball("0.2", "B1", "A1", 0, 0, "", Scratch.wicket("run out", "B1", "A2", "A3")));
		// a female match is skipped, and not counted again on the next call
		Scratch.match(1002, day, Scratch.NORTHBY, "female", Scratch.ball("0.1", "W1", "W2", 1, 0, "", ""));

		// Only 1001 counts, because 1002 is female, so the return is 1, not 2.
		assertEquals(1, UpdateDatabase.main(null));
		assertEquals(List.of("1001," + day + ",50,T1,runs,5," + Scratch.NORTHBY + ",T1,T2,male"),
			Scratch.query("select matchId,matchDate,numberOfOvers,winningTeam,winType,winMargin,venue,team1,team2,gender from MATCHSUMMARY"));
		// The empty fields between commas mean those columns hold empty strings rather than SQL
		// NULL, since the join would print null for a null column.
		assertEquals(List.of(
			"1,0.1,T1,T2,A1,B1,N,4,0,,,,,",
			"1,0.2,T1,T2,A1,B1,N,0,1,wides,,,,",
			"1,0.3,T1,T2,A1,B1,N,0,0,,caught,B2,,A1",
			"2,0.1,T2,T1,B1,A1,N,1,0,,,,,",
			"2,0.2,T2,T1,B1,A1,N,0,0,,run out,A2,A3,B1"),
			Scratch.query("select innings,ball,battingTeam,bowlingTeam,striker,bowler,nonStriker,runs,extras,extraType,dismissalType,player1,player2,dismissedBatsman from MATCHDATA order by innings,ball"));

		// A second run over the same files returns 0, and count(*) staying at 5 shows that no
		// delivery is stored twice.
		assertEquals(0, UpdateDatabase.main(null));
		assertEquals(List.of("1,5"), Scratch.query("select count(distinct d.matchID),count(*) from MATCHDATA d"));
	}

	@Test
	void aMatchThatFailsPartwayIsImportedWholeOnceMended() throws Exception
	{
		Scratch.reset();
		Scratch.database(true);
		String deliveries = Scratch.ball("0.1", "A1", "B1", 4, 0, "", "") + Scratch.ball("0.2", "A1", "B1", 1, 0, "", "");
		// the second delivery's runs are not a number
		Scratch.match(1003, LocalDate.now().minusDays(3), Scratch.NORTHBY, "male", deliveries.replace("batsman: 1", "batsman: one"));

		// The broken match returns 0 and leaves MATCHSUMMARY empty, so no half-imported summary
		// remains.
		assertEquals(0, UpdateDatabase.main(null));
		assertEquals(List.of("0"), Scratch.query("select count(*) from MATCHSUMMARY"));

		// Rewriting the same id with valid runs lets the next run import both deliveries.
		Scratch.match(1003, LocalDate.now().minusDays(3), Scratch.NORTHBY, "male", deliveries);
		assertEquals(1, UpdateDatabase.main(null));
		assertEquals(List.of("2"), Scratch.query("select count(*) from MATCHDATA"));
	}
}
