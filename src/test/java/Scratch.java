import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.StringJoiner;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Test helper. The tests run in the working folder that surefire gives them (target/scratch),
 * filled here with the root's config.properties and example files; the programs use the odi
 * database on localhost:3306.
 */
class Scratch
{
	static final Path ROOT = Paths.get(System.getProperty("project.root"));
	static final String[] FILES = {"config.properties", "odi.sql", "venues.csv", "teams.xlsx", "score.csv", "names.csv", "params.csv", "expected.csv"};
	static final String NORTHBY = "Riverside Ground, Northby", SOUTHPORT = "Hill Park, Southport";

	/** Empties the working folder and copies the root's config and example files into it. */
	static void reset() throws IOException
	{
		Path here = Paths.get("").toAbsolutePath();
		try (Stream<Path> walk = Files.walk(here))
		{
			walk.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(here)).forEach(p -> p.toFile().delete());
		}
		for (String f : FILES)
			Files.copy(ROOT.resolve(f), here.resolve(f));
		Files.createDirectories(here.resolve("data_yaml/odis"));
	}

	/** Drops the odi database; with create, makes it again, empty, from odi.sql. */
	static void database(boolean create) throws Exception
	{
		try (Connection con = DriverManager.getConnection("jdbc:mysql://localhost:3306", "root", "PASSWORD"); Statement st = con.createStatement())
		{
			st.execute("drop database if exists odi");
			if (create)
			{
				st.execute("create database odi");
				st.execute("use odi");
				for (String sql : Files.readString(ROOT.resolve("odi.sql")).split(";"))
					if (!sql.isBlank())
						st.execute(sql);
			}
		}
	}

	/** Gives root on the server another password, signing in with the old one, and configures it. */
	static void password(String old, String now) throws SQLException, IOException
	{
		try (Connection con = DriverManager.getConnection("jdbc:mysql://localhost:3306", "root", old))
		{
			con.createStatement().execute("ALTER USER root@localhost IDENTIFIED VIA mysql_native_password USING PASSWORD('" + now + "')");
		}
		Files.writeString(Paths.get("config.properties"), Files.readString(Paths.get("config.properties")).replace("password=" + old, "password=" + now));
	}

	/**
	 * The files that Simulation reads: every player of teams.xlsx, but those left out, scores a
	 * run a ball and is out every 25 balls, and bowls at a run a ball with a wicket every 60; the
	 * pitch is the same, and every ball's ratios are 1. edit may change the sheet first.
	 */
	static void players(Consumer<Sheet> edit, String... leftOut) throws IOException
	{
		StringBuilder players = new StringBuilder("player,runsScored,ballsFaced,dismissals,battingMatches,wicketsTaken,ballsBowled,runsConceded,bowlingMatches\n");
		try (XSSFWorkbook workbook = new XSSFWorkbook(new FileInputStream("teams.xlsx")))
		{
			Sheet sheet = workbook.getSheetAt(0);
			for (int r : new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24})
				if (!List.of(leftOut).contains(sheet.getRow(r).getCell(1).getStringCellValue()))
					players.append(sheet.getRow(r).getCell(1).getStringCellValue()).append(",100,100,4,5,5,300,300,5\n");
			Row pitch = sheet.getRow(1);
			pitch.getCell(3).setCellValue(1.0);
			pitch.getCell(4).setCellValue(25.0);
			pitch.getCell(5).setCellValue(1.0);
			edit.accept(sheet);
			try (FileOutputStream out = new FileOutputStream("teams.xlsx"))
			{
				workbook.write(out);
			}
		}
		Files.writeString(Paths.get("playerOverall.csv"), players);
		Files.writeString(Paths.get("playerBucket.csv"), players);
		Files.writeString(Paths.get("ratios.csv"), "1.0,1.0\n".repeat(300));
	}

	/** The rows of a query on odi, each as its columns joined with commas. */
	static List<String> query(String sql) throws SQLException
	{
		List<String> rows = new ArrayList<String>();
		try (Connection con = DriverManager.getConnection("jdbc:mysql://localhost:3306/odi", "root", "PASSWORD"); ResultSet rs = con.createStatement().executeQuery(sql))
		{
			while (rs.next())
			{
				StringJoiner row = new StringJoiner(",");
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					row.add(rs.getString(i));
				rows.add(row.toString());
			}
		}
		return rows;
	}

	/** From now on System.out goes to the console and to the returned buffer. */
	static ByteArrayOutputStream capture()
	{
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(new OutputStream()
		{
			public void write(int b)
			{
				buffer.write(b);
				console.write(b);
			}
		}, true));
		return buffer;
	}

	static List<String> lines(String file) throws IOException
	{
		return Files.readAllLines(Paths.get(file));
	}

	static void await(BooleanSupplier done, int seconds) throws InterruptedException
	{
		for (int i = 0; i < seconds * 10 && !done.getAsBoolean(); i++)
			Thread.sleep(100);
		if (!done.getAsBoolean())
			throw new AssertionError("not done within " + seconds + " s");
	}

	/** Writes data_yaml/odis/<id>.yaml: T1 against T2, T1 bats first; innings are delivery lists. */
	static void match(int id, LocalDate date, String venue, String gender, String... innings) throws IOException
	{
		StringBuilder yaml = new StringBuilder("info:\n  city: C\n  dates:\n    - " + date + "\n  gender: " + gender
			+ "\n  match_type: ODI\n  outcome:\n    by:\n      runs: 5\n    winner: T1\n  overs: 50\n  teams:\n    - T1\n    - T2\n  venue: " + venue + "\ninnings:\n");
		for (int i = 0; i < innings.length; i++)
			yaml.append("  - ").append(i == 0 ? "1st" : "2nd").append(" innings:\n      team: T").append(i + 1).append("\n      deliveries:\n").append(innings[i]);
		Files.writeString(Paths.get("data_yaml/odis/" + id + ".yaml"), yaml);
	}

	/** One delivery with non-striker N; extra names the extras' kind or is "", wicket is "" or from wicket(). */
	static String ball(String label, String batsman, String bowler, int runs, int extras, String extra, String wicket)
	{
		String yaml = "        - " + label + ":\n            batsman: " + batsman + "\n            bowler: " + bowler + "\n            non_striker: N\n"
			+ "            runs:\n              batsman: " + runs + "\n              extras: " + extras + "\n              total: " + (runs + extras) + "\n";
		if (!extra.isEmpty())
			yaml += "            extras:\n              " + extra + ": " + extras + "\n";
		return yaml + wicket;
	}

	static String wicket(String kind, String out, String... fielders)
	{
		String yaml = "            wicket:\n";
		if (fielders.length > 0)
			yaml += "              fielders:\n                - " + String.join("\n                - ", fielders) + "\n";
		return yaml + "              kind: " + kind + "\n              player_out: " + out + "\n";
	}

	/** An innings of 300 legal balls labelled 0.1 to 49.6 with one wicket an over. */
	static String fullInnings(String batsman, String bowler)
	{
		StringBuilder yaml = new StringBuilder();
		for (int over = 0; over < 50; over++)
			for (int b = 1; b <= 6; b++)
				yaml.append(ball(over + "." + b, batsman, bowler, (over + b) % 5, 0, "", b == over % 6 + 1 ? wicket("bowled", batsman) : ""));
		return yaml.toString();
	}
}
