import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;

class SimulationTest
{
	@Test
	void simulatesBeforeTheMatchThenFromTheLiveScorecard() throws Exception
	{
		Scratch.reset();
		// R Dixon has no figures yet: params.csv gives them. Red Lions mark only four bowlers, so
		// team 2's innings ends when their 240 balls are bowled.
		Scratch.players(sheet -> sheet.getRow(11).getCell(2).setCellValue(0), "R Dixon");
		Files.writeString(Paths.get("params.csv"), "R Dixon,2.5,40\n");
		Files.writeString(Paths.get("names.csv"), "Adams,R Adams\n");
		ByteArrayOutputStream out = Scratch.capture();

		Simulation.main(null);

		assertEquals(2.5, Simulation.team1.playerMap.get("R Dixon").battingSR, 1e-9);
		assertEquals(40, Simulation.team1.playerMap.get("R Dixon").ballsPerInnings, 1e-9);
		// before the match
		Scratch.await(() -> Simulation.less30.getText().startsWith("Prob of "), 60);
		String[] before = Scratch.lines("sim.csv").get(0).split(",");
		assertEquals("0.0", before[0]);
		assertEquals("0.0", before[1]);
		for (int i = 3; i < 9; i++)
			assertTrue(Double.isFinite(Double.parseDouble(before[i])), String.join(",", before));
		double predicted = Double.parseDouble(before[3]);
		assertTrue(predicted > 150 && predicted < 450, "" + predicted);
		assertEquals(1.0, Double.parseDouble(before[5]) + Double.parseDouble(before[6]), 0.01);
		assertEquals("Red Lions", Simulation.teamName1.getText());
		assertEquals("0/0 (0.0)", Simulation.currentScore1.getText());
		assertTrue(before[3].startsWith(Simulation.predScore1.getText()), Simulation.predScore1.getText());
		assertTrue(Simulation.perc1.getText().endsWith("%"));
		assertFalse(Simulation.odds1.getText().startsWith("odds"));
		assertTrue(Simulation.more31.getText().endsWith("%"));
		List<String> expected = Scratch.lines("expected.csv");
		assertTrue(expected.size() >= 300 && expected.get(0).split(",").length == 2, "" + expected.size());

		// live: team 1 has 60 for 2 after ten overs of B Reid; the scorecard names R Adams by
		// its alias, a player of neither side and a team 2 player as a team 1 batter
		Files.writeString(Paths.get("score.csv"), "innings\n60,2\nB Reid,60\nAdams,out\nR Baker,out\nNobody,not out\nB Lewis,not out\n");
		Scratch.await(() -> Simulation.currentScore1.getText().equals("60/2 (10.0)"), 60);
		String[] live = Scratch.lines("sim.csv").get(Scratch.lines("sim.csv").size() - 1).split(",");
		assertEquals("60.0", live[0]);
		assertTrue(Double.parseDouble(live[3]) > 60 && Double.isFinite(Double.parseDouble(live[3])), live[3]);
		assertTrue(Simulation.team1.playerMap.get("R Adams").actualDismissal);
		assertEquals(60, Simulation.team2.playerMap.get("B Reid").actualBallsBowled);
		assertFalse(out.toString().contains("Invalid Name : Adams"));
		assertTrue(out.toString().contains("Invalid Name : Nobody"));
		assertTrue(out.toString().contains("Invalid Name : B Lewis"));

		// a scorecard that does not parse is reported
		Files.writeString(Paths.get("score.csv"), "innings\n6O,2\n");
		Scratch.await(() -> out.toString().contains("java.lang.NumberFormatException"), 60);
	}
}
