/*
 * Imports a recent four-delivery match and one just over two years old at the same ground, then
 * runs stddev under a changed root password. It checks that the last printed line is the sample
 * deviation of the recent deliveries' runs plus extras.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

class StddevTest
{
	@Test
	void printsTheSampleDeviationOfTheLastTwoYears() throws Exception
	{
		Scratch.reset();
		Scratch.database(true);
		Scratch.match(4001, LocalDate.now().minusDays(30), Scratch.SOUTHPORT, "male",
			Scratch.ball("0.1", "A1", "B1", 4, 0, "", "")
			+ Scratch.ball("0.2", "A1", "B1", 0, 1, "wides", "")
			+ Scratch.ball("0.3", "A1", "B1", 1, 0, "", "")
			+ Scratch.ball("0.4", "A1", "B1", 0, 0, "", ""));
		// The match dated one day beyond two years ago falls outside the window, and including its
		// 6 would change the deviation.
		Scratch.match(4002, LocalDate.now().minusYears(2).minusDays(1), Scratch.SOUTHPORT, "male",
			Scratch.ball("0.1", "A1", "B1", 6, 0, "", ""));
		UpdateDatabase.main(null);
		// root's password here is the configured one, not PASSWORD
		Scratch.password("PASSWORD", "Other1");
		ByteArrayOutputStream out = Scratch.capture();

		try
		{
			stddev.main(null);
		}
		finally
		{
			Scratch.password("Other1", "PASSWORD");
		}

		// trim drops the trailing newline, so the last element is the printed deviation.
		String[] lines = out.toString().trim().split("\n");
		// 4, 1, 1, 0: mean 1.5, squares 9 over 3
		assertEquals(Math.sqrt(3), Double.parseDouble(lines[lines.length - 1]), 1e-9);
	}
}
