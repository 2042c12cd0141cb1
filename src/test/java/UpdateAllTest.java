import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.time.LocalDate;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

class UpdateAllTest
{
	@Test
	void writesPlayerFiguresPitchFiguresAndRatios() throws Exception
	{
		Scratch.reset();
		Scratch.database(true);
		LocalDate today = LocalDate.now();
		// venues.csv puts Northby, the configured venue, in bucket C and Southport in bucket A
		Scratch.match(2001, today.minusDays(10), Scratch.NORTHBY, "male",
			Scratch.ball("0.1", "A1", "B1", 4, 0, "", "")
			+ Scratch.ball("0.2", "A1", "B1", 0, 1, "wides", "")
			+ Scratch.ball("0.3", "A1", "B1", 1, 0, "", "")
			+ Scratch.ball("0.4", "A2", "B1", 0, 0, "", Scratch.wicket("caught", "A2", "B2")));
		Scratch.match(2002, today.minusDays(20), Scratch.SOUTHPORT, "male",
			Scratch.ball("0.1", "A1", "B1", 6, 0, "", "")
			+ Scratch.ball("0.2", "A1", "B1", 0, 0, "", Scratch.wicket("run out", "A1", "B2", "B3")));
		// a ground that venues.csv does not list is in no bucket
		Scratch.match(2004, today.minusDays(30), "Lake Oval, Eastwick", "male",
			Scratch.ball("0.1", "A3", "B9", 2, 0, "", ""));
		// older than two years: left out of every figure
		Scratch.match(2003, today.minusYears(3), Scratch.NORTHBY, "male",
			Scratch.ball("0.1", "A1", "B1", 6, 0, "", Scratch.wicket("bowled", "A1")));
		UpdateDatabase.main(null);

		updateAll.main(null);

		List<String> overall = Scratch.lines("playerOverall.csv");
		assertEquals("player,runsScored,ballsFaced,dismissals,battingMatches,wicketsTaken,ballsBowled,runsConceded,bowlingMatches", overall.get(0));
		assertEquals(7, overall.size());
		assertTrue(overall.contains("A1,11,4,1,2,0,0,0,0"), overall.toString());
		assertTrue(overall.contains("A2,0,1,1,1,0,0,0,0"), overall.toString());
		assertTrue(overall.contains("B1,0,0,0,0,1,5,12,2"), overall.toString());
		assertTrue(overall.contains("N,0,0,0,0,0,0,0,0"), overall.toString());
		assertTrue(overall.contains("A3,2,1,0,1,0,0,0,0"), overall.toString());
		List<String> bucket = Scratch.lines("playerBucket.csv");
		assertEquals(7, bucket.size());
		assertTrue(bucket.contains("A1,5,2,0,1,0,0,0,0"), bucket.toString());
		assertTrue(bucket.contains("B1,0,0,0,0,1,3,6,1"), bucket.toString());
		assertTrue(bucket.contains("A3,0,0,0,0,0,0,0,0"), bucket.toString());

		try (Workbook workbook = new XSSFWorkbook(new FileInputStream("teams.xlsx")))
		{
			Row row = workbook.getSheetAt(0).getRow(1);
			// at Northby: 6 runs and extras over 3 legal balls, 3 legal balls a wicket
			assertEquals(2.0, row.getCell(3).getNumericCellValue(), 1e-9);
			assertEquals(3.0, row.getCell(4).getNumericCellValue(), 1e-9);
			// runs and extras per delivery 4, 1, 1, 0, 6, 0, 2 at every venue: mean 2, sample deviation sqrt(5)
			assertEquals(Math.sqrt(5), row.getCell(5).getNumericCellValue(), 1e-9);
		}
		assertEquals(300, Scratch.lines("ratios.csv").size());
	}
}
