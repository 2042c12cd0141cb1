// Stand-in for the match-data download site, which no machine here reaches; not the real site.
// Started with `java stubs/cricsheet/Cricsheet.java [port]` (default 8089). It answers
// GET /downloads/<name>.zip with a zip of match files <id>.yaml in the layout that UpdateDatabase
// reads, and 404 otherwise. The matches are made here from a fixed seed and dated within the last
// two years: six men's ODIs between two teams of eleven at two grounds, and one female match.
// Prepare reaches it through the JVM's proxy settings:
// java -Dhttp.proxyHost=localhost -Dhttp.proxyPort=8089 ... Prepare

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.sun.net.httpserver.HttpServer;

public class Cricsheet
{
	static final String[] TEAMS = {"Red Lions", "Blue Hawks"};
	// batting order; the last five bowl
	static final String[][] PLAYERS = {
		{"R Adams", "R Baker", "R Carter", "R Dixon", "R Evans", "R Fisher", "R Graham", "R Hughes", "R Irving", "R Jones", "R Kelly"},
		{"B Lewis", "B Morgan", "B Nolan", "B Owens", "B Price", "B Quinn", "B Reid", "B Shaw", "B Turner", "B Upton", "B Vance"}};
	static final String[] VENUES = {"Riverside Ground, Northby", "Hill Park, Southport"};
	static final String[] CITIES = {"Northby", "Southport"};
	static final int[] RUNS = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 4, 6};
	static final String[] KINDS = {"caught", "bowled", "run out", "lbw"};

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", exchange -> {
			// through a proxy the request names the whole address; only its path counts
			String path = exchange.getRequestURI().getPath();
			if (exchange.getRequestMethod().equals("GET") && path.matches("/downloads/[^/]+\\.zip"))
			{
				byte[] body = archive();
				exchange.getResponseHeaders().set("Content-Type", "application/zip");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody())
				{
					out.write(body);
				}
			}
			else
			{
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		System.out.println("Match-data stand-in listening on port " + port);
	}

	static byte[] archive() throws IOException
	{
		Random random = new Random(2026);
		LocalDate today = LocalDate.now();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes))
		{
			// matches 1, 2, 4, 5 and the female match 7 at the first ground, 3 and 6 at the second
			for (int m = 1; m <= 7; m++)
			{
				zip.putNextEntry(new ZipEntry((900000 + m) + ".yaml"));
				String yaml = match(m, today.minusDays(45L * m), m == 7 ? "female" : "male", m % 3 == 0 ? 1 : 0, random);
				zip.write(yaml.getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	static String match(int m, LocalDate date, String gender, int venue, Random random)
	{
		int first = m % 2, second = 1 - first;
		StringBuilder innings1 = new StringBuilder(), innings2 = new StringBuilder();
		int[] score1 = innings(first, random, innings1), score2 = innings(second, random, innings2);
		String outcome;
		if (score1[0] > score2[0])
			outcome = "    by:\n      runs: " + (score1[0] - score2[0]) + "\n    winner: " + TEAMS[first] + "\n";
		else if (score2[0] > score1[0])
			outcome = "    by:\n      wickets: " + (10 - score2[1]) + "\n    winner: " + TEAMS[second] + "\n";
		else
			outcome = "    result: tie\n";
		return "meta:\n  data_version: 0.9\n  revision: 1\n"
			+ "info:\n  city: " + CITIES[venue] + "\n  competition: Stand-in Series\n"
			+ "  dates:\n    - " + date + "\n  gender: " + gender + "\n  match_type: ODI\n"
			+ "  outcome:\n" + outcome + "  overs: 50\n"
			+ "  player_of_match:\n    - " + PLAYERS[first][0] + "\n"
			+ "  teams:\n    - " + TEAMS[0] + "\n    - " + TEAMS[1] + "\n"
			+ "  toss:\n    decision: bat\n    winner: " + TEAMS[first] + "\n"
			+ "  umpires:\n    - U North\n    - U South\n"
			+ "  venue: " + VENUES[venue] + "\n"
			+ "innings:\n"
			+ "  - 1st innings:\n      team: " + TEAMS[first] + "\n      deliveries:\n" + innings1
			+ "  - 2nd innings:\n      team: " + TEAMS[second] + "\n      deliveries:\n" + innings2;
	}

	/**
	 * Appends the deliveries of one innings: 50 overs of six legal balls, five bowlers of ten overs
	 * each and nine wickets, none on the last ball of an over, so that every new batter faces the
	 * next ball and all eleven bat. Returns the runs and the wickets.
	 */
	static int[] innings(int batting, Random random, StringBuilder out)
	{
		String[] batters = PLAYERS[batting], fielders = PLAYERS[1 - batting];
		Set<Integer> falls = new TreeSet<Integer>();
		while (falls.size() < 9)
		{
			int legal = 7 + random.nextInt(270);
			if (legal % 6 != 0)
				falls.add(legal);
		}
		int striker = 0, nonStriker = 1, next = 2, total = 0, wickets = 0, legal = 0;
		for (int over = 0; over < 50; over++)
		{
			String bowler = fielders[6 + over % 5];
			int inOver = 0;
			for (int label = 1; inOver < 6; label++)
			{
				int kind = random.nextInt(40);
				int runs = 0, extras = 0;
				String extrasYaml = "", wicket = "";
				if (kind < 2)
				{
					extras = 1;
					extrasYaml = "            extras:\n              " + (kind == 0 ? "wides" : "noballs") + ": 1\n";
				}
				else
				{
					inOver++;
					legal++;
					if (falls.contains(legal))
					{
						String how = KINDS[wickets % 4];
						wicket = "            wicket:\n";
						if (how.equals("caught"))
							wicket += "              fielders:\n                - " + fielders[random.nextInt(11)] + "\n";
						else if (how.equals("run out"))
						{
							int f = random.nextInt(11);
							wicket += "              fielders:\n                - " + fielders[f] + "\n                - " + fielders[(f + 1 + random.nextInt(10)) % 11] + "\n";
						}
						wicket += "              kind: " + how + "\n              player_out: " + batters[striker] + "\n";
					}
					else
						runs = RUNS[random.nextInt(RUNS.length)];
				}
				out.append("        - ").append(over).append('.').append(label).append(":\n")
					.append("            batsman: ").append(batters[striker]).append('\n')
					.append("            bowler: ").append(bowler).append('\n')
					.append("            non_striker: ").append(batters[nonStriker]).append('\n')
					.append("            runs:\n              batsman: ").append(runs)
					.append("\n              extras: ").append(extras)
					.append("\n              total: ").append(runs + extras).append('\n')
					.append(extrasYaml).append(wicket);
				total += runs + extras;
				if (!wicket.isEmpty())
				{
					striker = next++;
					wickets++;
				}
				else if (runs % 2 == 1)
				{
					int t = striker; striker = nonStriker; nonStriker = t;
				}
			}
			int t = striker; striker = nonStriker; nonStriker = t;
		}
		return new int[] {total, wickets};
	}
}
