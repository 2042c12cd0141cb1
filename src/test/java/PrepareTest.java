/*
 * Runs Prepare end to end against a local match-data server started as a separate java process and
 * reached through the JVM's HTTP proxy properties. The test then checks the downloaded file, the
 * imported database rows, the player files and that the simulation writes sim.csv.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import org.junit.jupiter.api.Test;

class PrepareTest
{
	@Test
	void downloadsImportsUpdatesAndStartsTheSimulation() throws Exception
	{
		Scratch.reset();
		// The odi database is dropped and not recreated, so the later queries only pass if Prepare
		// creates it.
		Scratch.database(false);
		int port;
		// Port 0 lets the system pick a free port, and the socket closes before the server binds
		// it.
		try (ServerSocket free = new ServerSocket(0))
		{
			port = free.getLocalPort();
		}
		Process site = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", Scratch.ROOT.resolve("stubs/cricsheet/Cricsheet.java").toString(), "" + port).inheritIO().start();
		try
		{
			final int p = port;
			Scratch.await(() -> { try (Socket s = new Socket("localhost", p)) { return true; } catch (Exception e) { return false; } }, 60);
			System.setProperty("http.proxyHost", "localhost");
			System.setProperty("http.proxyPort", "" + port);
			ByteArrayOutputStream out = Scratch.capture();

			Prepare.main(null);

			assertTrue(new File("data_yaml/odis/900001.yaml").exists());
			// six men's matches; the female one is skipped
			assertTrue(out.toString().contains("6 new matches found."), out.toString());
			assertEquals(List.of("6,2"), Scratch.query("select count(*),count(distinct venue) from MATCHSUMMARY"));
			assertTrue(Integer.parseInt(Scratch.query("select count(*) from MATCHDATA").get(0)) >= 6 * 600);
			assertEquals(23, Scratch.lines("playerOverall.csv").size());
			assertEquals(23, Scratch.lines("playerBucket.csv").size());
			Scratch.await(() -> new File("sim.csv").length() > 0, 120);
		}
		finally
		{
			// The server is destroyed in finally so it does not outlive a failed assertion.
			site.destroy();
		}
	}
}
