import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class SimulationAllOutTest
{
	@Test
	void anInningsEndsAtTheTenthWicket() throws Exception
	{
		Scratch.reset();
		// batters 1 to 10 of each side are out every ball against bowlers who take a wicket every
		// ball; the last batter is hardly ever out
		StringBuilder params = new StringBuilder();
		Scratch.players(sheet -> {
			for (int r = 1; r <= 24; r++)
				if (r != 12 && r != 13)
					params.append(sheet.getRow(r).getCell(1).getStringCellValue()).append(r == 11 || r == 24 ? ",1.0,1000,1.0,1\n" : ",1.0,1,1.0,1\n");
		});
		Files.writeString(Paths.get("params.csv"), params);

		Simulation.main(null);

		Scratch.await(() -> Simulation.less30.getText().startsWith("Prob of "), 60);
		// ten balls of a run each, not the last batter's 290 more
		String[] sim = Scratch.lines("sim.csv").get(0).split(",");
		assertTrue(Double.parseDouble(sim[3]) < 20, sim[3]);
		assertTrue(Double.parseDouble(sim[4]) < 20, sim[4]);
	}
}
