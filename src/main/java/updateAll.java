/*
 * Builds cricket statistics from a MySQL match database over a rolling window that ends now and
 * reaches numYears back. It first loads match dates and venues and a venue-to-bucket table, then
 * walks each match in the window to collect distinct players and per-delivery run totals. Matches
 * at the configured venue feed the pitch figures, which are written into the teams workbook. For
 * each collected player it then writes overall and bucket batting and bowling totals to two CSV
 * files. Last, it writes per-ball-position run and dismissal ratios, relative to their averages,
 * to the ratio file.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class updateAll {

	/**
	 * Maps a venue name, with '#' removed, to its bucket label from the second column of
	 * venueFile; it is filled once before any lookup.
	 */
	static Map<String,String> bucketMap = new HashMap<String,String>();
	/**
	 * Maps each MATCHSUMMARY matchId to its date and comma-free venue; every per-player pass looks
	 * up match date and venue here.
	 */
	static Map<Integer,matchDetail> mMap = new HashMap<Integer, matchDetail>();
	/**
	 * Holds the matchIDs in which the current player was dismissed; each key is stored once, so a
	 * match counts at most one dismissal.
	 */
	static Map<Integer,Integer> disMap = new HashMap<Integer, Integer>(); // For storing dismissals
	static Map<Integer,Double> ratioMap = new HashMap<Integer, Double>(); // For storing ratios of SR of each ball
	static Map<Integer,Double> ratioMap2 = new HashMap<Integer, Double>(); // For storing ratios of dismissals of each ball
	/**
	 * ball and over act as a cursor in over.ball notation, such as 0.1 up to 0.6 and then 1.1, for
	 * the 300-step ratio loop.
	 */
	static float ball = 0;
	static float over = 0;
	static String bucket,playerOverallFile,venueFile,playerBucketFile,teamsFile,ratioFile,database,password;
	/**
	 * Length of the rolling window in years; every date test and the ratio query use it.
	 */
	static int numYears = 2;
	/**
	 * Venue from config. Pitch statistics are gathered only for matches whose stripped venue
	 * equals this value.
	 */
	static String venue;
	
	public static void main(String args[]){
		try {
			Properties prop = new Properties();
			InputStream input = new FileInputStream("config.properties");
			prop.load(input);
			input.close();

			playerOverallFile = prop.getProperty("playerOverallFile");
			venueFile = prop.getProperty("venueFile");
			playerBucketFile = prop.getProperty("playerBucketFile");
			teamsFile = prop.getProperty("teamsFile");
			database = prop.getProperty("database");
			password = prop.getProperty("password");
			ratioFile = prop.getProperty("ratioFile");
			venue = prop.getProperty("venue");
			bucket = prop.getProperty("bucket");
			
			// Loads the MySQL JDBC driver before the connection is opened; the connection uses the
			// root account on the local server.
			Class.forName("com.mysql.jdbc.Driver");
			Connection con = DriverManager.getConnection("jdbc:mysql://localhost:3306/"+database,"root",password);
			Statement stmt = con.createStatement();
			String query1 = "(select matchId,matchDate,venue from MATCHSUMMARY)";
			stmt.execute(query1);
			ResultSet rs1 = stmt.getResultSet();

			while(rs1.next()){
				int mID = rs1.getInt(1);
				Date matchDate = rs1.getDate(2);
				// This local venue shadows the static field only inside this loop; the venue test
				// further down reads the configured static value.
				String venue = rs1.getString(3);
				// Commas are removed so the stored venue is a single field. This lets it match the
				// comma-split keys read from venueFile.
				venue = venue.replaceAll(",","");
				matchDetail md = new matchDetail();
				md.matchDate = matchDate;
				md.venue = venue;
				mMap.put(mID, md);
			}

			File file = new File(venueFile);
			FileReader fileReader = new FileReader(file);
			BufferedReader bufferedReader = new BufferedReader(fileReader);
			String line;
			while((line=bufferedReader.readLine()) != null){
				// Each line is read as venue,bucket; a line with no comma would throw here and end
				// the whole run through the outer catch.
				String fields[] = line.split(",");
				String ven = fields[0];
				ven = ven.replaceAll("#","");
				String buc = fields[1];
				bucketMap.put(ven, buc);
			}
			fileReader.close();

			DescriptiveStatistics dsSR = new DescriptiveStatistics();
			DescriptiveStatistics dsSR2 = new DescriptiveStatistics();
			DescriptiveStatistics dsBalls = new DescriptiveStatistics();
			DescriptiveStatistics dsDismissals = new DescriptiveStatistics();
			Map<String,Integer> playersMap = new HashMap<String,Integer>();
			// First pass over all matches. It gathers the player set and pitch statistics and uses
			// only matches whose date falls strictly inside the window.
			for(int m : mMap.keySet()){
				matchDetail md = mMap.get(m);
				System.out.println(m);
				// The window is rebuilt on every iteration from the current time, so its bounds
				// are now and numYears earlier; dates equal to either bound are excluded.
				Calendar cal = Calendar.getInstance();
				Date endDate = cal.getTime();
				cal.add(Calendar.YEAR,-numYears);
				Date startDate = cal.getTime(); // creating end and start dates for each prediction
				Date matchDate = md.matchDate;
				if(matchDate.after(startDate) && matchDate.before(endDate)){
					// The three distinct-name queries merge strikers, non-strikers and bowlers
					// into playersMap, which is used only as a set of names.
					String query2 = "(select distinct(striker) from MATCHDATA where matchId = \""+m+"\")";
					stmt.execute(query2);
					ResultSet rsp2 = stmt.getResultSet();
					while(rsp2.next()){
						String pName = rsp2.getString(1);
						if(!playersMap.containsKey(pName)){
							System.out.println(pName);
							playersMap.put(pName,1);
						}
					}
					String query3 = "(select distinct(nonStriker) from MATCHDATA where matchId = \""+m+"\")";
					stmt.execute(query3);
					ResultSet rsp3 = stmt.getResultSet();
					while(rsp3.next()){
						String pName = rsp3.getString(1);
						if(!playersMap.containsKey(pName)){
							System.out.println(pName);
							playersMap.put(pName,1);
						}
					}
					String query4 = "(select distinct(bowler) from MATCHDATA where matchId = \""+m+"\")";
					stmt.execute(query4);
					ResultSet rsp4 = stmt.getResultSet();
					while(rsp4.next()){
						String pName = rsp4.getString(1);
						if(!playersMap.containsKey(pName)){
							System.out.println(pName);
							playersMap.put(pName,1);
						}
					}
					// Every delivery of every windowed match adds runs plus extras as one value,
					// so dsSR's standard deviation spreads over single deliveries.
					String querystd = "(select runs,extras from MATCHDATA where matchId = \""+m+"\")";
					stmt.execute(querystd);
					ResultSet rsp = stmt.getResultSet();
					while(rsp.next()){
						int runs = rsp.getInt(1);
						int extras = rsp.getInt(2);
						dsSR.addValue(runs+extras);
					}
				}

				// Only windowed matches at the configured venue contribute runs, legal-ball counts
				// and dismissal counts to the pitch figures.
				if(matchDate.after(startDate) && matchDate.before(endDate)){
					if(venue.equals(md.venue)){
						String queryp1 = "(select runs,extras from MATCHDATA where matchId = \""+m+"\")";
						stmt.execute(queryp1);
						ResultSet rsp1 = stmt.getResultSet();
						while(rsp1.next()){
							int runs = rsp1.getInt(1);
							int extras = rsp1.getInt(2);
							dsSR2.addValue(runs+extras);
						}

						String queryp2 = "(select count(ball) from MATCHDATA where extraType not like \"%wides%\" and extraType not like \"%noballs%\" and matchId = \""+m+"\")";// excluding wides and noballs
						stmt.execute(queryp2);
						ResultSet rsp2 = stmt.getResultSet();
						while(rsp2.next()){
							int balls = rsp2.getInt(1);
							dsBalls.addValue(balls);
						}
						// Counts the deliveries in the match that record a dismissed batsman,
						// which gives one dismissal per such row.
						String queryp3 = "(select count(*) from MATCHDATA where dismissedBatsman != \"\"and matchId = \""+m+"\")";
						stmt.execute(queryp3);
						ResultSet rsp3 = stmt.getResultSet();
						while(rsp3.next()){
							int balls = rsp3.getInt(1);
							dsDismissals.addValue(balls);
						}
					}
				}
			}

			disMap.clear();
			// Both player files are truncated and given a header here, and each player's row is
			// appended later, so this must run before the player loop.
			BufferedWriter bw = new BufferedWriter(new FileWriter(playerOverallFile));
			bw.write("player,runsScored,ballsFaced,dismissals,battingMatches,wicketsTaken,ballsBowled,runsConceded,bowlingMatches\n");
			bw.flush();
			bw.close();
			bw = new BufferedWriter(new FileWriter(playerBucketFile));
			bw.write("player,runsScored,ballsFaced,dismissals,battingMatches,wicketsTaken,ballsBowled,runsConceded,bowlingMatches\n");
			bw.flush();
			bw.close();
			FileInputStream inp = new FileInputStream(new File(teamsFile));
			Workbook workbook = new XSSFWorkbook(inp);
			inp.close();
			// Writes three figures into cells 3 to 5 of the second row of the first sheet. These
			// are the venue's runs per legal ball, legal balls per dismissal, and the standard
			// deviation of per-delivery runs. For example, 2400 runs over 2000 balls with 80
			// dismissals gives 1.2 and 25.
			Sheet sheet = workbook.getSheetAt(0);
			Row row = sheet.getRow(1);
			row.getCell(3).setCellValue(dsSR2.getSum()/dsBalls.getSum());
			row.getCell(4).setCellValue(dsBalls.getSum()/dsDismissals.getSum());
			row.getCell(5).setCellValue(dsSR.getStandardDeviation());
			// The workbook was fully read and its input closed above, so the same teamsFile path
			// can be overwritten with the edited copy.
			FileOutputStream fileOut = new FileOutputStream(new File(teamsFile));
			workbook.write(fileOut);
			workbook.close();
			fileOut.close();
			// Second pass. For each collected player, four queries are each grouped by match and
			// the rows are filtered by the same window. Results go into overall totals, and into
			// bucket totals when the match venue's bucket equals the configured bucket.
			for(String player : playersMap.keySet()){
				// dismissals are tracked per player
				disMap.clear();
				String query5 = "(select matchID from MATCHDATA where dismissedBatsman = ?)";
				PreparedStatement ps5 = con.prepareStatement(query5);
				ps5.setString(1, player);
				ResultSet rs5 = ps5.executeQuery();
				while(rs5.next()){
					int mid = rs5.getInt(1);
					disMap.put(mid, 1);
				}
				ps5.close();

				// Initializing for batting
				int runsScoredBucket =0;
				int runsScoredOverAll=0;
				int ballsFacedBucket=0;
				int ballsFacedOverAll=0;
				int matchID=0;
				int batMatchCountBucket=0;
				int batMatchCountOverAll=0;
				int bowlMatchCountBucket=0;
				int bowlMatchCountOverAll=0;
				int disCount=0,disCountBucket=0;

				//Initializing for bowling
				int numWicketsOverAll=0,numWicketsBucket=0,ballsBowledBucket=0,ballsBowledOverAll=0,runsConcededOverAll=0,runsConcededBucket=0;

				// Per match, it sums the striker's runs and counts deliveries faced, leaving out
				// wides; extras are not added to the batter's runs.
				String query6 ="(select matchID,sum(runs),count(runs) from MATCHDATA where striker = ? and extraType NOT LIKE '%wides%' group by matchID)";

				PreparedStatement ps6 = con.prepareStatement(query6);
				ps6.setString(1, player);
				ResultSet rs6 = ps6.executeQuery();
				while(rs6.next()){
					matchID = rs6.getInt(1);

					matchDetail md = mMap.get(matchID);
					String mVenue = md.venue;
					Calendar cal = Calendar.getInstance();
					Date endDate = cal.getTime();
					cal.add(Calendar.YEAR,-numYears);
					Date startDate = cal.getTime(); // creating end and start dates for each prediction of every player in the match
					Date matchDate = md.matchDate;
					// Venue commas were stripped when loaded, so this key is the full venue name.
					// A venue absent from venueFile leaves buck null: it is in no bucket.
					String venueKey = mVenue.split(",")[0];
					String buck = bucketMap.get(venueKey);
					// Only matches inside the window count, and each one adds one batting match. A
					// dismissal adds one when the match is in disMap.
					if(matchDate.after(startDate) && matchDate.before(endDate)){
						runsScoredOverAll+=rs6.getInt(2);
						ballsFacedOverAll+=rs6.getInt(3);
						if(disMap.containsKey(matchID))
							disCount++;
						batMatchCountOverAll++;
					}

					if(matchDate.after(startDate) && matchDate.before(endDate)){
						if(bucket.equals(buck)){
							runsScoredBucket+=rs6.getInt(2);
							ballsFacedBucket+=rs6.getInt(3);
							if(disMap.containsKey(matchID))
								disCountBucket++;
							batMatchCountBucket++;
						}
					}
				}
				ps6.close();

				// Wickets credited to the bowler exclude rows with no dismissal type, run outs,
				// retired hurt and obstructing the field.
				String query7 = "(select matchID,count(ball) from MATCHDATA where bowler = ? and dismissalType!=\"\" and dismissalType!=\"run out\" and dismissalType!=\"retired hurt\" and dismissalType!=\"obstructing the field\" group by matchID)";
				PreparedStatement ps7 = con.prepareStatement(query7);
				ps7.setString(1, player);
				ResultSet rs7 = ps7.executeQuery();
				while(rs7.next()){
					matchID = rs7.getInt(1);
					matchDetail md = mMap.get(matchID);
					String mVenue = md.venue;
					Calendar cal = Calendar.getInstance();
					Date endDate = cal.getTime();
					cal.add(Calendar.YEAR,-numYears);
					Date startDate = cal.getTime(); // creating end and start dates for each prediction
					Date matchDate = md.matchDate;
					String venueKey = mVenue.split(",")[0];
					String buck = bucketMap.get(venueKey);
					if(matchDate.after(startDate) && matchDate.before(endDate)){
						numWicketsOverAll+=rs7.getInt(2);
					}

					if(matchDate.after(startDate) && matchDate.before(endDate)){
						if(bucket.equals(buck)){
							numWicketsBucket+=rs7.getInt(2);
						}
					}
				}
				ps7.close();

				// Legal balls bowled, without wides and no-balls; each match row here also counts
				// as one bowling match.
				String query8 = "(select matchID,count(ball) from MATCHDATA where bowler = ? and extraType not like \"%wides%\" and extraType not like \"%noballs%\" group by matchID)";
				PreparedStatement ps8 = con.prepareStatement(query8);
				ps8.setString(1, player);
				ResultSet rs8 = ps8.executeQuery();
				while(rs8.next()){
					matchID = rs8.getInt(1);
					matchDetail md = mMap.get(matchID);
					String mVenue = md.venue;
					Calendar cal = Calendar.getInstance();
					Date endDate = cal.getTime();
					cal.add(Calendar.YEAR,-numYears);
					Date startDate = cal.getTime(); // creating end and start dates for each prediction
					Date matchDate = md.matchDate;
					String venueKey = mVenue.split(",")[0];
					String buck = bucketMap.get(venueKey);
					if(matchDate.after(startDate) && matchDate.before(endDate)){
						ballsBowledOverAll+=rs8.getInt(2);
						bowlMatchCountOverAll++;
					}

					if(matchDate.after(startDate) && matchDate.before(endDate)){
						if(bucket.equals(buck)){
							ballsBowledBucket+=rs8.getInt(2);
							bowlMatchCountBucket++;
						}
					}
				}
				ps8.close();

				// Runs conceded include extras except penalty runs.
				String query9 = "(select matchId,sum(runs)+sum(extras) from MATCHDATA where bowler = ? and extraType not like \"%penalty%\" group by matchId)";
				PreparedStatement ps9 = con.prepareStatement(query9);
				ps9.setString(1, player);
				ResultSet rs9 = ps9.executeQuery();
				while(rs9.next()){
					matchID = rs9.getInt(1);
					matchDetail md = mMap.get(matchID);
					String mVenue = md.venue;
					Calendar cal = Calendar.getInstance();
					Date endDate = cal.getTime();
					cal.add(Calendar.YEAR,-numYears);
					Date startDate = cal.getTime(); // creating end and start dates for each prediction
					Date matchDate = md.matchDate;
					String venueKey = mVenue.split(",")[0];
					String buck = bucketMap.get(venueKey);
					if(matchDate.after(startDate) && matchDate.before(endDate)){
						runsConcededOverAll+=rs9.getInt(2);
					}

					if(matchDate.after(startDate) && matchDate.before(endDate)){
						if(bucket.equals(buck)){
							runsConcededBucket+=rs9.getInt(2);
						}
					}
				}
				ps9.close();
				// The file is opened in append mode, so each player's row follows the header
				// written before the loop.
				bw = new BufferedWriter(new FileWriter(playerOverallFile,true));
				bw.write(player+","+runsScoredOverAll+","+ballsFacedOverAll+","+disCount+","+batMatchCountOverAll+","+numWicketsOverAll+","+ballsBowledOverAll+","+runsConcededOverAll+","+bowlMatchCountOverAll+"\n");
				bw.flush();
				bw.close();

				bw = new BufferedWriter(new FileWriter(playerBucketFile,true));
				bw.write(player+","+runsScoredBucket+","+ballsFacedBucket+","+disCountBucket+","+batMatchCountBucket+","+numWicketsBucket+","+ballsBowledBucket+","+runsConcededBucket+","+bowlMatchCountBucket+"\n");
				bw.flush();
				bw.close();
			}

			//pitch statistics and per-ball ratios
			System.out.println("Pitch Strike Rate : "+dsSR2.getSum()/dsBalls.getSum());
			System.out.println("Pitch BPI : "+dsBalls.getSum()/dsDismissals.getSum());
			System.out.println("Overall Standard deviation : "+dsSR.getStandardDeviation());
			
			// Numeric date parts of now and of numYears earlier, built into date strings for
			// query10; month and day are not zero-padded.
			Calendar cal = Calendar.getInstance();
			int endYear  = cal.get(Calendar.YEAR);
			int endMonth = cal.get(Calendar.MONTH)+1;
			int endDate = cal.get(Calendar.DAY_OF_MONTH);
			cal.add(Calendar.YEAR,-numYears);
			int startYear  = cal.get(Calendar.YEAR);
			int startMonth = cal.get(Calendar.MONTH)+1;
			int startDate = cal.get(Calendar.DAY_OF_MONTH);

			double avgSR = 0.0;
			double avgPD = 0.0;
			// Steps through 300 ball positions. Adding 0.11 and then truncating ball*10 to an int
			// keeps the value on one decimal. For example, 0.1 plus 0.11 gives 0.21, which
			// truncates to 0.2. Once ball minus over reaches 0.7, such as 0.6 plus 0.11 giving
			// 0.71, the cursor moves to the next over's first ball, 1.1. That gives 50 overs of
			// six balls each.
			for(int i=1; i<=300;i++){
				ball+=0.11f;
				if(ball-over>=0.7f){
					over = over + 1;
					ball = over + 0.1f;
				}
				int scaledBall = (int) (ball*10);
				ball = ((float)scaledBall)/10;
				System.out.println("for ball"+i+"\n");
				// For one ball position across all matches in the date range, it returns
				// deliveries, runs plus extras, and deliveries with a dismissed batsman. The
				// position is matched as text such as "0.1".
				String query10 = "(SELECT count(*),sum(d.runs)+sum(d.extras),count(case dismissedbatsman when \"\" then null else 1 end) FROM MATCHSUMMARY S join MATCHDATA D on D.MATCHID=S.MATCHID where d.ball=\""+ball+"\" and s.matchdate<='"+endYear+"-"+endMonth+"-"+endDate+"' and s.matchdate>='"+startYear+"-"+startMonth+"-"+startDate+"')";
				System.out.println(query10);
				stmt.execute(query10);
				ResultSet rs10 = stmt.getResultSet();
				int numBalls = 0;
				int tRuns = 0;
				int noOfDis = 0;
				while(rs10.next()){
					numBalls = rs10.getInt(1);
					tRuns = rs10.getInt(2);
					noOfDis = rs10.getInt(3);
				}
				// xi is runs per delivery and yi is dismissals per delivery at position i; both
				// are also added into running sums for the averages.
				double xi = tRuns*1.0/(numBalls*1.0);
				ratioMap.put(i, xi);
				avgSR+=xi;
				double yi = noOfDis*1.0/(numBalls*1.0);
				ratioMap2.put(i, yi);
				avgPD+=yi;
				System.out.println(xi);
				System.out.println(yi);
			}
			// Dividing by 300 gives the mean rate over all positions; the next loop rescales each
			// position by it. For example, xi 0.9 against avgSR 1.2 becomes 0.75.
			avgSR/=300;
			avgPD/=300;
			for(int i=1;i<=300;i++){
				double temp = ratioMap.get(i)/avgSR;
				ratioMap.put(i, temp);
				temp = ratioMap2.get(i)/avgPD;
				ratioMap2.put(i,temp);
			}
			// Writes one line per ball position to ratioFile, with the run ratio first and the
			// dismissal ratio second.
			bw = new BufferedWriter(new FileWriter(ratioFile));
			for(int i : ratioMap.keySet()){
				bw.write(ratioMap.get(i)+","+ratioMap2.get(i)+"\n");
			}
			bw.flush();
			// Close failures on the statement and connection are ignored so that the ratio file is
			// still closed.
			try{
				stmt.close();
			}catch(Exception e){}
			try{
				con.close();
			}catch(Exception e){}
			bw.close();
		} catch (Exception e) {
			System.out.println(e);

		}
	}

}
