/*
 * Imports one full 300-ball innings, runs Ratios under a changed root password, and checks that
 * ratios.csv has one line per ball whose two columns each average 1.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

class RatiosTest
{
	@Test
	void writesA300BallRatioLineEachAveragingOne() throws Exception
	{
		Scratch.reset();
		Scratch.database(true);
		Scratch.match(3001, LocalDate.now().minusDays(5), Scratch.NORTHBY, "male", Scratch.fullInnings("A1", "B1"));
		UpdateDatabase.main(null);
		// root's password here is the configured one, not PASSWORD
		Scratch.password("PASSWORD", "Other1");

		try
		{
			Ratios.main(null);
		}
		finally
		{
			// The finally block restores PASSWORD so that later tests, which sign in with it,
			// still connect.
			Scratch.password("Other1", "PASSWORD");
		}

		List<String> lines = Scratch.lines("ratios.csv");
		assertEquals(300, lines.size());
		double runs = 0, dismissals = 0;
		for (String line : lines)
		{
			// The runs are in column 0 and the dismissals in column 1 of each line.
			runs += Double.parseDouble(line.split(",")[0]);
			dismissals += Double.parseDouble(line.split(",")[1]);
		}
		assertEquals(1.0, runs / 300, 1e-9);
		assertEquals(1.0, dismissals / 300, 1e-9);
		// ball 0.1 scored 1 run against 2 on average
		assertEquals(0.5, Double.parseDouble(lines.get(0).split(",")[0]), 1e-9);
	}
}
