/*
 * Reads connection settings from config.properties, opens one MySQL connection with autocommit
 * off, and walks the file names in data_yaml/<dbpath>. For each .yaml file whose numeric name is
 * not yet a matchID in MATCHSUMMARY, it parses the YAML into nested maps and lists and pulls
 * match-level fields from the info section. It then inserts the summary row and one MATCHDATA row
 * per delivery for up to four innings. Per-ball locals are reset before each delivery, while
 * match-level locals, declared per file, go into every delivery row of that match.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import com.esotericsoftware.yamlbeans.YamlReader;

/**
 * Imports each numbered match file under data_yaml/<dbpath> into MATCHSUMMARY, one row per match,
 * and MATCHDATA, one row per delivery.
 */
public class UpdateDatabase {
	/**
	 * Database password from config.properties, passed to DriverManager together with the fixed
	 * user root.
	 */
	static String password;
	/**
	 * Schema name appended to the JDBC URL, so every query below runs against it.
	 */
	static String database;
	/**
	 * Subfolder of data_yaml that holds this run's match files; used both to list the files and to
	 * open each one.
	 */
	static String dbpath;
	/**
	 * Returns how many new matches were imported. On any exception it prints the error and
	 * returns the count so far. Each match is committed with all its deliveries, so a match
	 * that fails partway is rolled back when the connection closes and is imported again next run.
	 */
	public static int main(String args[])
	{
		// Incremented only after a commit, so it counts only matches that are fully stored; both
		// the normal and the exception path return it.
		int change = 0;
		Connection con = null;
		try{
		Properties prop = new Properties();
		// Resolved against the working directory; if the file is missing, the exception skips
		// everything and 0 is returned.
		InputStream input = new FileInputStream("config.properties");
		prop.load(input);
		input.close();
		password = prop.getProperty("password");
		database = prop.getProperty("database");
		dbpath = prop.getProperty("dbpath");		
		
		// Loads the MySQL JDBC driver class before the connection is requested.
		Class.forName("com.mysql.jdbc.Driver");  
		con=DriverManager.getConnection(  
		"jdbc:mysql://localhost:3306/" + database,"root",password);
		// With autocommit off, every insert stays in one open transaction until con.commit, which
		// runs once per imported match.
		con.setAutoCommit(false);
		Statement stmt=con.createStatement();
		
		File myDirectory = new File("data_yaml/" + dbpath);
		// list() gives bare names rather than paths, in no guaranteed order, so matches are
		// imported in whatever order the file system returns them.
		String[] containingFileNames = myDirectory.list();
		for(String x: containingFileNames)
		{
			// Names without .yaml are ignored; a name such as 1234.yaml becomes match id 1234
			// below.
			if(x.contains(".yaml"))
			{
				// Defaults for a new file: an optional key missing from the YAML leaves its column
				// as an empty string or 0, e.g. no competition key gives an empty seriesName.
				String battingTeam="";
				String bowlingTeam ="";
				String striker = "";
				String nonStriker = "";	
				String bowler = "";
				String gender = "";
				int runs = 0;
				int extras = 0; 
				String dismissalType = "";
				String player1 = "";
				String player2 = "";
				String dismissedPlayer = "";
				int innings = 0;
				String ball = "";
				String extraType="";
				String city="";
				String competition="";
				String date="";
				String matchType="";
				String outcomeType = "";
				int outcomeMargin = 0;
				String outcomewinner = "";
				int numberOfovers = 0;
				String playerOfMatch="";
				String tossDecision = "";
				String tossWinner = "";
				String team1 = "";
				String team2 = "";
				String umpire1="";
				String umpire2="";
				String venue = "";
				
				// The remaining name must parse as an int because it becomes matchID; a
				// non-numeric name throws, leaves the loop and ends the run with the count so far.
				x = x.replace(".yaml", "");
				
				// Rebuilt from MATCHSUMMARY for every file, so it also sees matches committed
				// earlier in this same run.
				Map<Integer, Integer> matchMap = new HashMap<Integer, Integer>();
				
				String query31 = "(select distinct(matchID) from MATCHSUMMARY)";
				
				stmt.execute(query31);
				ResultSet rs31 = stmt.getResultSet();
				
				while(rs31.next())
				{
					int mid = rs31.getInt(1);
					// Only the presence of the key matters; the value just repeats it.
					matchMap.put(mid, mid);
				}
				
				// only matches not yet in the database are imported
				if(!matchMap.containsKey(Integer.parseInt(x)))
				{
					System.out.println(x);
					// Read without a target class, the reader returns plain maps, lists and
					// strings, which is why numeric fields are cast to String and parsed with
					// parseInt below.
					YamlReader reader = new YamlReader(new FileReader("data_yaml/" + dbpath + "/"+ x + ".yaml"));
			    	Object object = reader.read();
			    	reader.close();
			    	Map map = (Map)object;
			    	
			    	Map info = (Map)map.get("info");
			    	
			    	// Read without a presence check; if city is absent the value is null, and
			    	// String.valueOf later writes it as the text null.
			    	city = (String)info.get("city");
			    	if(info.containsKey("competition"))
			    		competition = (String)info.get("competition");
			    	
			    	ArrayList datesList = (ArrayList)info.get("dates");
			    	
			    	// Only the first listed date is kept; it must be in year-month-day form to
			    	// pass STR_TO_DATE in the insert.
			    	date = (String)datesList.get(0);
			    	
			    	matchType = (String)info.get("match_type");
			    	
			    	// Gender is optional; when it is female, continue moves to the next file
			    	// before any insert, so that match is neither stored nor counted and is read
			    	// again on every run.
			    	if(info.containsKey("gender"))
			    	{
			    		gender = (String)info.get("gender"); 
			    		if(gender.equals("female"))
			    		{
			    			System.out.println("female");
			    			continue;
			    		}
			    	}
			    	
			    	Map outcome = (Map)info.get("outcome");
			    	
			    	// A decided match has a by map: {runs: 45} gives winType runs and winMargin
			    	// 45, {wickets: 3} gives wickets and 3. If by has neither key, only a message
			    	// is printed, winType stays empty and the winner is still read.
			    	if(outcome.containsKey("by"))
			    	{
			    		Map by = (Map)outcome.get("by");
				    	if(by.containsKey("runs"))
				    	{
				    		outcomeType = "runs";
				    		outcomeMargin = Integer.parseInt((String) by.get("runs"));
				    	}
				    	else if(by.containsKey("wickets"))
				    	{
				    		outcomeType = "wickets";
				    		outcomeMargin = Integer.parseInt((String)by.get("wickets"));
				    	}
				    	else
				    	{
				    		System.out.println("Error");
				    	}
				    	
				    	outcomewinner = (String)outcome.get("winner");
			    	}
			    	else
			    	{
			    		// Without by, the result text becomes winType and the margin stays 0; only
			    		// a tie takes its winner from eliminator, and any other result leaves the
			    		// winner empty.
			    		outcomeType = (String)outcome.get("result");
			    		if(outcomeType.equals("tie"))
					    	
					    	outcomewinner = (String)outcome.get("eliminator");
			    	}
			    	
			    	// overs must be present and numeric, or parseInt throws and the whole run
			    	// stops.
			    	numberOfovers = Integer.parseInt((String)info.get("overs"));
			    	
			    	if(info.containsKey("player_of_match"))
			    	{
			    		// Several players are joined with &, so [A, B] becomes A&B; a single
			    		// player is stored on his own.
			    		ArrayList mom = (ArrayList)info.get("player_of_match");
			    		playerOfMatch = (String)mom.get(0);
				    	for(int j = 1; j < mom.size(); j++)
				    	{
				    		playerOfMatch += "&" + (String)mom.get(j);
				    	}
			    	}
			    	
			    	// Only the first two entries are used, and they decide bowlingTeam for every
			    	// innings below.
			    	ArrayList teams = (ArrayList)info.get("teams");
			    	team1 = (String)teams.get(0);
			    	team2 = (String)teams.get(1);
			    	
			    	if(info.containsKey("toss"))
			    	{
			    		Map toss = (Map)info.get("toss");
				    	tossDecision = (String)toss.get("decision");
				    	tossWinner = (String)toss.get("winner");
			    	}
			    	
			    	// Only the first two umpires are kept; without an umpires key both columns get
			    	// NA.
			    	ArrayList<String> umpires = (ArrayList)info.get("umpires");
			    	if(info.containsKey("umpires"))
			    	{
			    		umpire1 = umpires.get(0);
			    		umpire2 = umpires.get(1);
			    	}
			    	else
			    	{
			    		umpire1 = "NA";
			    		umpire2 = "NA";
			    	}
			    	
			    	venue = (String)info.get("venue");
			    	
			    	// The placeholders follow the listed columns in order; the date parameter goes
			    	// through STR_TO_DATE with the year-month-day pattern.
			    	String query = "insert into MATCHSUMMARY(matchId,seriesName,matchDate,numberOfOvers,winningTeam,winType,winMargin,umpire1,umpire2,venue,matchType,MOM,city,tossDecision,tossWinner,team1,team2,gender) values(?,?,STR_TO_DATE(?,'%Y-%m-%d'),?,?,?,?,?,?,?,?,?,?,?,?,?,?,? )";
					
					// The summary row is written before any delivery. The skip check reads only
					// MATCHSUMMARY, so the row is committed only together with the deliveries.
					PreparedStatement insertSummary = con.prepareStatement(query);
					// matchId comes from the file name, not from the YAML content.
					insertSummary.setInt(1, Integer.parseInt(x));
					insertSummary.setString(2, String.valueOf(competition));
					insertSummary.setString(3, String.valueOf(date));
					insertSummary.setInt(4, numberOfovers);
					insertSummary.setString(5, String.valueOf(outcomewinner));
					insertSummary.setString(6, String.valueOf(outcomeType));
					insertSummary.setInt(7, outcomeMargin);
					insertSummary.setString(8, String.valueOf(umpire1));
					insertSummary.setString(9, String.valueOf(umpire2));
					insertSummary.setString(10, String.valueOf(venue));
					insertSummary.setString(11, String.valueOf(matchType));
					insertSummary.setString(12, String.valueOf(playerOfMatch));
					insertSummary.setString(13, String.valueOf(city));
					insertSummary.setString(14, String.valueOf(tossDecision));
					insertSummary.setString(15, String.valueOf(tossWinner));
					insertSummary.setString(16, String.valueOf(team1));
					insertSummary.setString(17, String.valueOf(team2));
					insertSummary.setString(18, String.valueOf(gender));
					insertSummary.executeUpdate();
					insertSummary.close();
			    	
			    	// innings is a list of single-key maps: the first two entries are looked up by
			    	// fixed keys, the third and fourth by iterating over whatever key they hold.
			    	ArrayList inningsList = (ArrayList)map.get("innings");
			    	
			    	// The first entry must carry the key 1st innings; its map supplies the batting
			    	// team and the delivery list.
			    	Map innings1 = (Map) inningsList.get(0);
			    	Map innings1val = (Map) innings1.get("1st innings");
			    	battingTeam = (String) innings1val.get("team");

			    	// Whichever listed team is not batting bowls; a batting team that matches
			    	// neither name makes team1 the bowling side.
			    	if(team1.equals(battingTeam))
						bowlingTeam = team2;
					else
						bowlingTeam = team1;
			    	
					// The innings number goes into every delivery row to tell the innings of a
					// match apart.
					innings = 1;
			    	ArrayList deliveries = (ArrayList)innings1val.get("deliveries");
			    	// Each delivery is a map whose key is the ball label and whose value holds the
			    	// details; the inner loop handles every key it contains.
			    	for(Object delivery: deliveries)
			    	{
			    		Map del = (Map)delivery;
			    		for(Object ballKey: del.keySet())
			    		{
			    			// Reset per ball so that a wicket or extras value from the previous
			    			// delivery does not carry into this row.
			    			striker="";
			    			nonStriker="";
			    			bowler="";
			    			runs=0;
			    			extras=0;
			    			dismissalType="";
			    			player1="";
			    			player2="";
			    			dismissedPlayer="";
			    			extraType = "";
			    			// The ball label is stored unchanged as text in the ball column.
			    			ball = (String)ballKey;
			    			Map val = (Map)del.get(ball);
			    			
			    			striker = (String)val.get("batsman");
			    			bowler = (String)val.get("bowler");
			    			nonStriker = (String)val.get("non_striker");
			    			Map runsMap = (Map)val.get("runs");
			    			// Only the batsman's runs and the extras count are stored; other
			    			// entries of the runs map are not read.
			    			runs = Integer.parseInt((String)runsMap.get("batsman"));
			    			extras = Integer.parseInt((String)runsMap.get("extras"));
			    			// Extras kinds are joined with &, with substring dropping the leading
			    			// &: a map holding wides gives wides, and one holding legbyes and
			    			// noballs gives legbyes&noballs, in the map's iteration order.
			    			if(val.containsKey("extras"))
			    			{
			    				Map extrasMap = (Map)val.get("extras");
			    				for(Object ex: extrasMap.keySet())
			    					extraType += "&" +(String)ex;
			    				
			    				extraType = extraType.substring(1);
			    			}
			    			
			    			// A wicket fills in the kind, the dismissed player and up to two
			    			// fielders; other deliveries keep the empty defaults.
			    			if(val.containsKey("wicket"))
			    			{
			    				Map wicketsMap = (Map)val.get("wicket");
			    				
			    				dismissalType = (String)wicketsMap.get("kind");
			    				dismissedPlayer = (String) wicketsMap.get("player_out");
			    				ArrayList fielders = (ArrayList) wicketsMap.get("fielders");
			    				// With one or two fielders the first goes to player1, and with two
			    				// the second goes to player2. With three or more, neither is set.
			    				if(fielders!=null && (fielders.size() == 1 || fielders.size() == 2))
			    					player1 = (String)fielders.get(0);
			    				if(fielders!=null && fielders.size() == 2)
			    					player2 = (String)fielders.get(1);
			    			}
			    			
			    			// The column order is the same for every innings; only innings,
			    			// battingTeam and bowlingTeam differ between the blocks below.
			    			String query1 = "insert into MATCHDATA(matchID,battingTeam,bowlingTeam,striker,nonStriker,bowler,runs,extras,dismissalType,player1,player2,dismissedBatsman,innings,ball,extraType,gender) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			    			
			    			// A new statement per ball, closed right after its single update while
			    			// the match's transaction stays open.
			    			PreparedStatement insertDelivery = con.prepareStatement(query1);
			    			insertDelivery.setInt(1, Integer.parseInt(x));
			    			insertDelivery.setString(2, String.valueOf(battingTeam));
			    			insertDelivery.setString(3, String.valueOf(bowlingTeam));
			    			insertDelivery.setString(4, String.valueOf(striker));
			    			insertDelivery.setString(5, String.valueOf(nonStriker));
			    			insertDelivery.setString(6, String.valueOf(bowler));
			    			insertDelivery.setInt(7, runs);
			    			insertDelivery.setInt(8, extras);
			    			insertDelivery.setString(9, String.valueOf(dismissalType));
			    			insertDelivery.setString(10, String.valueOf(player1));
			    			insertDelivery.setString(11, String.valueOf(player2));
			    			insertDelivery.setString(12, String.valueOf(dismissedPlayer));
			    			insertDelivery.setInt(13, innings);
			    			insertDelivery.setString(14, String.valueOf(ball));
			    			insertDelivery.setString(15, String.valueOf(extraType));
			    			insertDelivery.setString(16, String.valueOf(gender));
			    			insertDelivery.executeUpdate();
			    			insertDelivery.close();
			    		}
			    	}
			    
			    // A second innings is optional; a one-innings match goes straight to the commit.
			    if(inningsList.size() > 1)
			    {
			    	Map innings2 = (Map) inningsList.get(1);
			    	// Looked up by the fixed key 2nd innings; the per-ball handling below matches
			    	// the first innings.
			    	Map innings2val = (Map) innings2.get("2nd innings");
			    	battingTeam = (String) innings2val.get("team");

			    	if(team1.equals(battingTeam))
						bowlingTeam = team2;
					else
						bowlingTeam = team1;
					
			    	innings = 2;
					ArrayList deliveries2 = (ArrayList)innings2val.get("deliveries");
			    	for(Object delivery: deliveries2)
			    	{
			    		Map del = (Map)delivery;
			    		for(Object ballKey: del.keySet())
			    		{
			    			striker="";
			    			nonStriker="";
			    			bowler="";
			    			runs=0;
			    			extras=0;
			    			dismissalType="";
			    			player1="";
			    			player2="";
			    			dismissedPlayer="";
			    			extraType = "";
			    			ball = (String)ballKey;
			    			Map val = (Map)del.get(ball);
			    			
			    			striker = (String)val.get("batsman");
			    			bowler = (String)val.get("bowler");
			    			nonStriker = (String)val.get("non_striker");
			    			Map runsMap = (Map)val.get("runs");
			    			runs = Integer.parseInt((String)runsMap.get("batsman"));
			    			extras = Integer.parseInt((String)runsMap.get("extras"));
			    			if(val.containsKey("extras"))
			    			{
			    				Map extrasMap = (Map)val.get("extras");
			    				for(Object ex: extrasMap.keySet())
			    					extraType += "&" +(String)ex;
			    				
			    				extraType = extraType.substring(1);
			    			}
			    			

			    			if(val.containsKey("wicket"))
			    			{
			    				Map wicketsMap = (Map)val.get("wicket");
			    				
			    				dismissalType = (String)wicketsMap.get("kind");
			    				dismissedPlayer = (String) wicketsMap.get("player_out");
			    				ArrayList fielders = (ArrayList) wicketsMap.get("fielders");
			    				if(fielders!=null && (fielders.size() == 1 || fielders.size() == 2))
			    					player1 = (String)fielders.get(0);
			    				if(fielders!=null && fielders.size() == 2)
			    					player2 = (String)fielders.get(1);
			    			}
			    			
			    			String query2 = "insert into MATCHDATA(matchID,battingTeam,bowlingTeam,striker,nonStriker,bowler,runs,extras,dismissalType,player1,player2,dismissedBatsman,innings,ball,extraType,gender) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			    			
			    			PreparedStatement insertDelivery = con.prepareStatement(query2);
			    			insertDelivery.setInt(1, Integer.parseInt(x));
			    			insertDelivery.setString(2, String.valueOf(battingTeam));
			    			insertDelivery.setString(3, String.valueOf(bowlingTeam));
			    			insertDelivery.setString(4, String.valueOf(striker));
			    			insertDelivery.setString(5, String.valueOf(nonStriker));
			    			insertDelivery.setString(6, String.valueOf(bowler));
			    			insertDelivery.setInt(7, runs);
			    			insertDelivery.setInt(8, extras);
			    			insertDelivery.setString(9, String.valueOf(dismissalType));
			    			insertDelivery.setString(10, String.valueOf(player1));
			    			insertDelivery.setString(11, String.valueOf(player2));
			    			insertDelivery.setString(12, String.valueOf(dismissedPlayer));
			    			insertDelivery.setInt(13, innings);
			    			insertDelivery.setString(14, String.valueOf(ball));
			    			insertDelivery.setString(15, String.valueOf(extraType));
			    			insertDelivery.setString(16, String.valueOf(gender));
			    			insertDelivery.executeUpdate();
			    			insertDelivery.close();
			    			
			    		}
			    	}
			    }
			    
			    // For the third entry the key name is not checked: every key in that map is
			    // processed as innings 3.
			    if(inningsList.size() > 2)
			    {
			    	Map innings3 = (Map) inningsList.get(2);
			    	for(Object inningsKey: innings3.keySet())
			    	{
			    		Map innings3val = (Map) innings3.get(inningsKey);
				    	// battingTeam is reassigned for each key, replacing the second innings'
				    	// value before bowlingTeam is derived again.
				    	battingTeam = (String) innings3val.get("team");

				    	if(team1.equals(battingTeam))
				    		bowlingTeam = team2;
				    	else
				    		bowlingTeam = team1;
				    	
				    	innings = 3;
						ArrayList deliveries3 = (ArrayList)innings3val.get("deliveries");
				    	for(Object delivery: deliveries3)
				    	{
				    		Map del = (Map)delivery;
				    		for(Object ballKey: del.keySet())
				    		{
				    			striker="";
				    			nonStriker="";
				    			bowler="";
				    			runs=0;
				    			extras=0;
				    			dismissalType="";
				    			player1="";
				    			player2="";
				    			dismissedPlayer="";
				    			extraType = "";
				    			ball = (String)ballKey;
				    			Map val = (Map)del.get(ball);
				    			
				    			striker = (String)val.get("batsman");
				    			bowler = (String)val.get("bowler");
				    			nonStriker = (String)val.get("non_striker");
				    			Map runsMap = (Map)val.get("runs");
				    			runs = Integer.parseInt((String)runsMap.get("batsman"));
				    			extras = Integer.parseInt((String)runsMap.get("extras"));
				    			if(val.containsKey("extras"))
				    			{
				    				Map extrasMap = (Map)val.get("extras");
				    				for(Object ex: extrasMap.keySet())
				    					extraType += "&" +(String)ex;
				    				
				    				extraType = extraType.substring(1);
				    			}
				    			

				    			if(val.containsKey("wicket"))
				    			{
				    				Map wicketsMap = (Map)val.get("wicket");
				    				
				    				dismissalType = (String)wicketsMap.get("kind");
				    				dismissedPlayer = (String) wicketsMap.get("player_out");
				    				ArrayList fielders = (ArrayList) wicketsMap.get("fielders");
				    				if(fielders!=null && (fielders.size() == 1 || fielders.size() == 2))
				    					player1 = (String)fielders.get(0);
				    				if(fielders!=null && fielders.size() == 2)
				    					player2 = (String)fielders.get(1);
				    			}
				    			
				    			String query3 = "insert into MATCHDATA(matchID,battingTeam,bowlingTeam,striker,nonStriker,bowler,runs,extras,dismissalType,player1,player2,dismissedBatsman,innings,ball,extraType,gender) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				    			
				    			PreparedStatement insertDelivery = con.prepareStatement(query3);
				    			insertDelivery.setInt(1, Integer.parseInt(x));
				    			insertDelivery.setString(2, String.valueOf(battingTeam));
				    			insertDelivery.setString(3, String.valueOf(bowlingTeam));
				    			insertDelivery.setString(4, String.valueOf(striker));
				    			insertDelivery.setString(5, String.valueOf(nonStriker));
				    			insertDelivery.setString(6, String.valueOf(bowler));
				    			insertDelivery.setInt(7, runs);
				    			insertDelivery.setInt(8, extras);
				    			insertDelivery.setString(9, String.valueOf(dismissalType));
				    			insertDelivery.setString(10, String.valueOf(player1));
				    			insertDelivery.setString(11, String.valueOf(player2));
				    			insertDelivery.setString(12, String.valueOf(dismissedPlayer));
				    			insertDelivery.setInt(13, innings);
				    			insertDelivery.setString(14, String.valueOf(ball));
				    			insertDelivery.setString(15, String.valueOf(extraType));
				    			insertDelivery.setString(16, String.valueOf(gender));
				    			insertDelivery.executeUpdate();
				    			insertDelivery.close();
				    			
				    		}
				    	}
			    	}
			    	
			    }
			    
			    // The fourth entry follows the same pattern with innings set to 4; list entries
			    // after the fourth are never read.
			    if(inningsList.size() > 3)
			    {
			    	Map innings4 = (Map) inningsList.get(3);
			    	for(Object inningsKey: innings4.keySet())
			    	{
			    		Map innings4val = (Map) innings4.get(inningsKey);
				    	battingTeam = (String) innings4val.get("team");

				    	if(team1.equals(battingTeam))
				    		bowlingTeam = team2;
				    	else
				    		bowlingTeam = team1;
				    	
				    	innings = 4;
						ArrayList deliveries4 = (ArrayList)innings4val.get("deliveries");
				    	for(Object delivery: deliveries4)
				    	{
				    		Map del = (Map)delivery;
				    		for(Object ballKey: del.keySet())
				    		{
				    			striker="";
				    			nonStriker="";
				    			bowler="";
				    			runs=0;
				    			extras=0;
				    			dismissalType="";
				    			player1="";
				    			player2="";
				    			dismissedPlayer="";
				    			extraType = "";
				    			ball = (String)ballKey;
				    			Map val = (Map)del.get(ball);
				    			
				    			striker = (String)val.get("batsman");
				    			bowler = (String)val.get("bowler");
				    			nonStriker = (String)val.get("non_striker");
				    			Map runsMap = (Map)val.get("runs");
				    			runs = Integer.parseInt((String)runsMap.get("batsman"));
				    			extras = Integer.parseInt((String)runsMap.get("extras"));
				    			if(val.containsKey("extras"))
				    			{
				    				Map extrasMap = (Map)val.get("extras");
				    				for(Object ex: extrasMap.keySet())
				    					extraType += "&" +(String)ex;
				    				
				    				extraType = extraType.substring(1);
				    			}
				    			
				    			if(val.containsKey("wicket"))
				    			{
				    				Map wicketsMap = (Map)val.get("wicket");
				    				
				    				dismissalType = (String)wicketsMap.get("kind");
				    				dismissedPlayer = (String) wicketsMap.get("player_out");
				    				ArrayList fielders = (ArrayList) wicketsMap.get("fielders");
				    				if(fielders!=null && (fielders.size() == 1 || fielders.size() == 2))
				    					player1 = (String)fielders.get(0);
				    				if(fielders!=null && fielders.size() == 2)
				    					player2 = (String)fielders.get(1);
				    			}
				    			
				    			String query4 = "insert into MATCHDATA(matchID,battingTeam,bowlingTeam,striker,nonStriker,bowler,runs,extras,dismissalType,player1,player2,dismissedBatsman,innings,ball,extraType,gender) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				    			
				    			PreparedStatement insertDelivery = con.prepareStatement(query4);
				    			insertDelivery.setInt(1, Integer.parseInt(x));
				    			insertDelivery.setString(2, String.valueOf(battingTeam));
				    			insertDelivery.setString(3, String.valueOf(bowlingTeam));
				    			insertDelivery.setString(4, String.valueOf(striker));
				    			insertDelivery.setString(5, String.valueOf(nonStriker));
				    			insertDelivery.setString(6, String.valueOf(bowler));
				    			insertDelivery.setInt(7, runs);
				    			insertDelivery.setInt(8, extras);
				    			insertDelivery.setString(9, String.valueOf(dismissalType));
				    			insertDelivery.setString(10, String.valueOf(player1));
				    			insertDelivery.setString(11, String.valueOf(player2));
				    			insertDelivery.setString(12, String.valueOf(dismissedPlayer));
				    			insertDelivery.setInt(13, innings);
				    			insertDelivery.setString(14, String.valueOf(ball));
				    			insertDelivery.setString(15, String.valueOf(extraType));
				    			insertDelivery.setString(16, String.valueOf(gender));
				    			insertDelivery.executeUpdate();
				    			insertDelivery.close();
				    			
				    		}
				    	}
			    	}
			    	
			    	
			    }
			    	// Reached only once every innings of this file is inserted; a failure in a
			    	// later file cannot undo what is committed here.
			    	con.commit();
			    	// only imported matches are counted
			    	change++;
				}
			}
		}
		
		// Normal exit, after every listed file has been handled.
		return change;
	}
	catch(Exception e)
	{
		// Prints only the exception's string form; the loop does not resume, so the remaining
		// files wait for the next run.
		System.out.println(e);
	}
	finally
	{
		// closing rolls back a match that an exception left unfinished
		try{if(con!=null) con.close();}catch(Exception e){;}
	}
		// Exception exit, reached after the catch; it returns the matches committed before the
		// failure.
		return change;
	
	}

}
