/*
 * Runs a Monte Carlo predictor for a two-innings limited-overs match and shows the results in a
 * Swing window. main builds the window and reads config.properties for file paths. It then sums
 * per-player batting and bowling totals from two CSV files, normalises a per-ball ratio table,
 * builds both teams from an xlsx sheet, applies parameter overrides, and schedules update every 10
 * seconds. Each update tick reads the live scorecard and, when it has changed, plays 10000
 * simulated matches ball by ball. It appends the summary to simFile and writes it to the labels.
 * All state is held in static fields, so main must finish building team1, team2 and the ratio maps
 * before the first tick.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class Simulation {
	/**
	 * Runs per ball over every row of the bucket file, set once in main. The gap between the pitch
	 * value and this value is added to every simulated ball's expected runs.
	 */
	static double strikeRateInBucket;
	/**
	 * Balls per dismissal over the bucket file. Its gap from the pitch value shifts every ball's
	 * expected balls-per-wicket figure.
	 */
	static double ballsPerWicketInBucket;
	/**
	 * Pitch figures come from row 1, cells 3 and 4 of the team sheet, and are read once in main.
	 */
	static double strikeRateInPitch;
	static double ballsPerWicketInPitch;

	
	/**
	 * team1 comes from sheet rows 0 to 11 and always bats in the first simulated loop. team2 comes
	 * from rows 13 to 24 and bats in the second.
	 */
	static Team team1;
	static Team team2;

	/**
	 * Snapshot of the scorecard at the last simulation. The -1 start makes the first tick differ
	 * from any non-negative score.
	 */
	static double p1Score=-1;
	static double p2Score=-1;
	static double p1Balls=-1;
	static double p2Balls=-1;
	static double p1Wickets=-1;
	static double p2Wickets=-1;
	/**
	 * True once either side has any balls recorded. It selects the in-play model over the
	 * pre-match model and decides whether eFile1 is read or written.
	 */
	static boolean live;
	/**
	 * Mean simulated team1 total from the last pre-second-innings simulation. It centres the seven
	 * threshold bands.
	 */
	static double last=0;
	/**
	 * Counts re-simulations from -1. After the first run it is 0, so the second tick re-simulates
	 * even with an unchanged scorecard, this time with bands centred on the first run's mean.
	 */
	static int first=-1;
	static String playerOverallFile ;
	static String playerBucketFile ;
	static String teamsFile ;
	static String simFile ;
	static String scoreFile ;
	static String nameFile ;
	static String paramsFile ;
	static String eFile1 ;
	static String ratioFile ;
	/**
	 * Standard deviation of the Gaussian noise on runs per ball. It is re-read from row 1, cell 5
	 * on every tick.
	 */
	static double stdDev = 0;


	/**
	 * Per-player sums from playerOverallFile, keyed by the name in column 0. They are used only
	 * when the bucket maps hold fewer than 3 matches for that player.
	 */
	static Map<String, Integer> trunsMap = new HashMap<String, Integer>(); 
	static Map<String, Integer> tballsFacedMap = new HashMap<String, Integer>(); 
	static Map<String, Integer> tdismissalsMap = new HashMap<String, Integer>();
	static Map<String, Integer> tbattingMatchesMap = new HashMap<String, Integer>();
	static Map<String, Integer> twicketsMap = new HashMap<String, Integer>(); 
	static Map<String, Integer> tballsBowledMap = new HashMap<String, Integer>(); 
	static Map<String, Integer> trunsConcededMap = new HashMap<String, Integer>();
	static Map<String, Integer> tbowlingMatchesMap = new HashMap<String, Integer>();

	/**
	 * Per-player sums from playerBucketFile, in the same layout. These are the first choice when a
	 * player has at least 3 matches in them.
	 */
	static Map<String, Integer> brunsMap = new HashMap<String, Integer>(); 
	static Map<String, Integer> bballsFacedMap = new HashMap<String, Integer>(); 
	static Map<String, Integer> bdismissalsMap = new HashMap<String, Integer>();
	static Map<String, Integer> bbattingMatchesMap = new HashMap<String, Integer>();
	static Map<String, Integer> bwicketsMap = new HashMap<String, Integer>(); 
	static Map<String, Integer> bballsBowledMap = new HashMap<String, Integer>(); 
	static Map<String, Integer> brunsConcededMap = new HashMap<String, Integer>();
	static Map<String, Integer> bbowlingMatchesMap = new HashMap<String, Integer>();

	/**
	 * Maps a scorecard name to the sheet name used as the playerMap key. It is rebuilt from
	 * nameFile on every tick.
	 */
	static Map<String, String> namesMap = new HashMap<String, String>();
	/**
	 * Keyed by combined match ball index from 1. In live mode these maps hold expected runs per
	 * ball and wickets per 100 balls, loaded from eFile1. In pre-match mode they are sums built up
	 * across the simulations.
	 */
	static Map<Integer, Double> escoreMap1 = new HashMap<Integer, Double>();
	static Map<Integer, Double> eprobMap1 = new HashMap<Integer, Double>();
	/**
	 * Per-ball multipliers for runs and for dismissal chance, keys 1 to 300. main divides them so
	 * that each map averages 1.
	 */
	static Map<Integer, Double> ratioMap = new HashMap<Integer, Double>();
	static Map<Integer, Double> ratioMap2 = new HashMap<Integer, Double>();

	/**
	 * The labels are placed by absolute bounds: captions at x=10, team1 values at x=160 and team2
	 * values at x=310. Threshold rows pair a caption at x=10 with a value at x=160.
	 */
	static JLabel teamName1 = new JLabel();
	static JLabel teamName2 = new JLabel();
	static JLabel currentScore0 = new JLabel();
	static JLabel currentScore1 = new JLabel();
	static JLabel currentScore2 = new JLabel();
	static JLabel predScore0 = new JLabel();
	static JLabel predScore1 = new JLabel();
	static JLabel predScore2 = new JLabel();
	static JLabel perc0 = new JLabel();
	static JLabel perc1 = new JLabel();
	static JLabel perc2 = new JLabel();
	static JLabel odds0 = new JLabel();
	static JLabel odds1 = new JLabel();
	static JLabel odds2 = new JLabel();
	static JLabel less30 = new JLabel();
	static JLabel less31 = new JLabel();
	static JLabel less20 = new JLabel();
	static JLabel less21 = new JLabel();
	static JLabel less10 = new JLabel();
	static JLabel less11 = new JLabel();
	static JLabel mean00 = new JLabel();
	static JLabel mean01 = new JLabel();
	static JLabel more10 = new JLabel();
	static JLabel more11 = new JLabel();
	static JLabel more20 = new JLabel();
	static JLabel more21 = new JLabel();
	static JLabel more30 = new JLabel();
	static JLabel more31 = new JLabel();
	
	final static ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(0);

	/**
	 * One tick: load aliases, read the sheet and the scorecard, decide live or pre-match, then
	 * simulate and refresh output if anything changed. Every exception is caught at the end, so a
	 * bad file or a missing map key ends only the current tick.
	 */
	static Runnable update = new Runnable() {
		@Override
		public void run() {
			try {
				// Set when a scorecard name matches neither a team key nor a usable alias. Its
				// only effect is the printed message.
				boolean invalid = false;
				BufferedWriter bw = null;
				File fileN = new File(nameFile);
				FileReader fileReaderN = new FileReader(fileN);
				BufferedReader bufferedReaderN = new BufferedReader(fileReaderN);
				String lineN;
				namesMap.clear();
				// Lines that do not split into exactly two comma fields are skipped. A repeated
				// alias keeps its last value.
				while ((lineN = bufferedReaderN.readLine()) != null) {
					String[] fields = lineN.split(",");

					if(fields.length==2)
					{
						String key=fields[0];
						String val=fields[1];
						namesMap.put(key, val);
					}
				}
				bufferedReaderN.close();

				// less3..more3 are score thresholds around the rounded mean. The n-prefixed
				// counters count simulations in which team1 finishes above each threshold.
				int score145=0;
				int score150=0;
				int less3=0;
				int less2=0;
				int less1=0;
				int mean=0;
				int more1=0;
				int more2=0;
				int more3=0;
				int nless3=0;
				int nless2=0;
				int nless1=0;
				int nmean=0;
				int nmore1=0;
				int nmore2=0;
				int nmore3=0;
					// round the last predicted score to the nearest multiple of 10
					mean=(int)last;	
					mean=(mean/10)*10; 
					// mean now holds the remainder. For last=163.7 it is 163-160=3, which is at
					// most 4, so mean becomes 160. For last=167.2 it is 7, so mean becomes
					// 167+10-7=170.
					mean=(int)last-mean;
					if(mean<=4)
					{
						mean=(int)last-mean;
					}
					else
					{
						mean=(int)last+10-mean;
					}
					// With mean 160 the bands are 130, 140, 150, 160, 170, 180 and 190.
					less1=mean-10;
					less2=mean-20;
					less3=mean-30;
					more1=mean+10;
					more2=mean+20;
					more3=mean+30;


					// The sheet is re-read on each tick. overcomN balls are removed from side N's
					// simulated innings and shift its ratio index. runcomN runs are added after
					// that innings.
					FileInputStream inputStream = new FileInputStream(new File(teamsFile));
					
					Workbook workbook = new XSSFWorkbook(inputStream);
					Sheet firstSheet = workbook.getSheetAt(0);
					
					int overcom1=(int)firstSheet.getRow(0).getCell(3).getNumericCellValue();
					int runcom1=(int)firstSheet.getRow(0).getCell(4).getNumericCellValue();
					int overcom2=(int)firstSheet.getRow(13).getCell(3).getNumericCellValue();
					int runcom2=(int)firstSheet.getRow(13).getCell(4).getNumericCellValue();
					stdDev=firstSheet.getRow(1).getCell(5).getNumericCellValue();
					workbook.close();
					inputStream.close();
					// scoreFile is opened twice. The reader below counts the "innings" header
					// lines first, and the other reader then assigns each block to a team.
					File file = new File(scoreFile);
					FileReader fileReader = new FileReader(file);
					BufferedReader bufferedReader = new BufferedReader(fileReader);

					File fileC = new File(scoreFile);
					FileReader fileReaderC = new FileReader(fileC);
					BufferedReader bufferedReaderC = new BufferedReader(fileReaderC);
					
					int innCount=0;
					String line;
					while ((line = bufferedReaderC.readLine()) != null) {
						 String[] fields = line.split(",");
						 if(fields[0].equals("innings"))
						 {
							 innCount++;
						 }
					}
					fileReaderC.close();

					// After each "innings" line, the first line is "score,wickets". Later lines
					// are "name,balls" for a bowler, or "name,out" or "name,not out" for a
					// batsman. scorecardCount marks the first line of a block.
					int inn=0;
					int scorecardCount=0;
					while ((line = bufferedReader.readLine()) != null) {
						String[] fields = line.split(",");
						if(fields[0].equals("innings"))
						{
							inn++;
							scorecardCount=0;
							continue;
						}
						// The last block goes to team1: the second of two blocks, or the only
						// block. Any third or later block is ignored.
						if((inn == 2 && innCount==2) || (inn == 1 && innCount==1))
						{
							scorecardCount++;
							if(scorecardCount == 1)
							{
								team1.actualScore = Double.parseDouble(fields[0]);
								team1.actualWickets =Integer.parseInt(fields[1]);
								// actualBalls is rebuilt by summing the balls bowled by the
								// opposing team's listed bowlers.
								team1.actualBalls=0;
								continue;
							}
							else
							{

								String pName=fields[0];
								String val=fields[1];

								// Any value other than out or not out is parsed as a ball count. A
								// non-numeric value throws and ends the tick.
								if(!val.equals("out") && !val.equals("not out"))
								{
									// The exact sheet name is tried first, then the alias. An
									// alias pointing to a name outside this team also counts as
									// invalid.
									if(team2.playerMap.containsKey(pName))
									{
										Player currBowl = team2.playerMap.get(pName);
										currBowl.actualBallsBowled=Integer.parseInt(val);
										team1.actualBalls+=Integer.parseInt(val);
										team2.playerMap.put(pName,currBowl);
									}
									else if(namesMap.containsKey(pName))
									{
										Player currBowl = team2.playerMap.get(namesMap.get(pName));
										if(currBowl==null)
										{
											invalid=true;
											System.out.println("Invalid Name : "+pName);
										}
										else{	
											currBowl.actualBallsBowled=Integer.parseInt(val);
											team1.actualBalls+=Integer.parseInt(val);
											team2.playerMap.put(namesMap.get(pName),currBowl);
										}
									}
									else
									{
										invalid=true;
										System.out.println("Invalid Name : "+pName);
									}
									continue;

								}
								else
								{
									// actualDismissal and actualBallsBowled are only assigned
									// here. A player missing from the current scorecard keeps the
									// value from an earlier tick.
									if(val.equals("out")){
										if(team1.playerMap.containsKey(pName))
										{
											Player currBat = team1.playerMap.get(pName);
											currBat.actualDismissal=true;
											team1.playerMap.put(pName,currBat);
										}
										else if(namesMap.containsKey(pName))
										{
											Player currBat = team1.playerMap.get(namesMap.get(pName));
											if(currBat==null)
											{
												invalid=true;
												System.out.println("Invalid Name : "+pName);
											}
											else{
												currBat.actualDismissal=true;
												team1.playerMap.put(namesMap.get(pName),currBat);
											}
										}
										else
										{
											invalid=true;
											System.out.println("Invalid Name : "+pName);
										}
									}
									else{
										if(team1.playerMap.containsKey(pName))
										{
											Player currBat = team1.playerMap.get(pName);
											currBat.actualDismissal=false;
											team1.playerMap.put(pName,currBat);
										}
										else if(namesMap.containsKey(pName))
										{
											Player currBat = team1.playerMap.get(namesMap.get(pName));
											if(currBat==null)
											{
											invalid=true;
											System.out.println("Invalid Name : "+pName);
											}
											else{
											currBat.actualDismissal=false;
											team1.playerMap.put(namesMap.get(pName),currBat);
											}
										}
										else
										{
											invalid=true;
											System.out.println("Invalid Name : "+pName);
										}
									}

									continue;
								}
							}

						}
						// With two blocks, the first one goes to team2, with team1 bowling.
						if(inn == 1 && innCount==2)
						{
							scorecardCount++;
							if(scorecardCount == 1)
							{
								team2.actualScore = Double.parseDouble(fields[0]);
								team2.actualWickets =Integer.parseInt(fields[1]);
								team2.actualBalls=0;
								continue;
							}
							else
							{

								String pName=fields[0];
								String val=fields[1];

								if(!val.equals("out") && !val.equals("not out"))
								{
									if(team1.playerMap.containsKey(pName))
									{
										Player currBowl = team1.playerMap.get(pName);
										currBowl.actualBallsBowled=Integer.parseInt(val);
										team2.actualBalls+=Integer.parseInt(val);
										team1.playerMap.put(pName,currBowl);
									}
									else if(namesMap.containsKey(pName))
									{
										Player currBowl = team1.playerMap.get(namesMap.get(pName));
										if(currBowl==null)
										{
										invalid=true;
										System.out.println("Invalid Name : "+pName);
										}
										else
										{
										currBowl.actualBallsBowled=Integer.parseInt(val);
										team2.actualBalls+=Integer.parseInt(val);
										team1.playerMap.put(namesMap.get(pName),currBowl);
										}
									}
									else
									{
										invalid=true;
										System.out.println("Invalid Name : "+pName);
									}
									continue;

								}
								else
								{

									if(val.equals("out"))
									{
										if(team2.playerMap.containsKey(pName))
										{
											Player currBat = team2.playerMap.get(pName);
											currBat.actualDismissal=true;
											team2.playerMap.put(pName,currBat);
										}
										else if(namesMap.containsKey(pName))
										{
											Player currBat = team2.playerMap.get(namesMap.get(pName));
											if(currBat==null)
											{
												invalid=true;
												System.out.println("Invalid Name : "+pName);
											}
											else{
												currBat.actualDismissal=true;
												team2.playerMap.put(namesMap.get(pName),currBat);
											}
										}
										else
										{
											invalid=true;
											System.out.println("Invalid Name : "+pName);
										}
									}
									else{
										if(team2.playerMap.containsKey(pName))
										{
											Player currBat = team2.playerMap.get(pName);
											currBat.actualDismissal=false;
											team2.playerMap.put(pName,currBat);
										}
										else if(namesMap.containsKey(pName))
										{
											Player currBat = team2.playerMap.get(namesMap.get(pName));
											if(currBat==null)
											{
											invalid=true;
											System.out.println("Invalid Name : "+pName);
											}
											else{
											currBat.actualDismissal=false;
											team2.playerMap.put(namesMap.get(pName),currBat);
											}
										}
										else
										{
											invalid=true;
											System.out.println("Invalid Name : "+pName);
										}
									}

									continue;
								}
							}

						}
					}
					
					fileReader.close();
							
					// eFile1 is opened in both modes, so it must exist even before a match starts.
					File f1 = new File(eFile1);
					FileReader fileReader1 = new FileReader(f1);
					BufferedReader er1 = new BufferedReader(fileReader1);
					String eline;
					int z=0;
					if(team1.actualBalls==0 && team2.actualBalls==0 )
					{
						live=false;
					}
					else
					{
						live=true;
					}
					if(live)
					{
						// Keys follow the order of lines with exactly two fields, starting at 1.
						// Other lines are skipped without using up a key.
						escoreMap1.clear();
						eprobMap1.clear();
						z=1;
						while ((eline = er1.readLine()) != null) {
							String[] fields = eline.split(",");
							if(fields.length==2)
							{
								Double realSR= Double.parseDouble(fields[0]);
								
								Double realProb= Double.parseDouble(fields[1]);
								
								escoreMap1.put(z, realSR);
								eprobMap1.put(z, realProb);
								z++;
							}
						}
					}
					else
					{
						// In pre-match mode the maps are emptied so the simulations below can
						// rebuild them.
						escoreMap1.clear();
						eprobMap1.clear();
					}
					er1.close();
					// only re-run the simulations when the scorecard has changed
					if((p1Score!=team1.actualScore || p2Score!=team2.actualScore || p1Balls!=team1.actualBalls || p2Balls!=team2.actualBalls || p1Wickets!=team1.actualWickets || p2Wickets!= team2.actualWickets ) || first ==0)
					{
					// The counter and the snapshot are updated before simulating, so the next tick
					// compares against this scorecard.
					first++;
					p1Score=team1.actualScore;
					p2Score=team2.actualScore;
					p1Balls=team1.actualBalls;
					p2Balls=team2.actualBalls;
					p1Wickets=team1.actualWickets;
					p2Wickets=team2.actualWickets;
					// 10000 matches per refresh. ballsInning is 300 balls per innings, and
					// ballsInning*2 is 600 balls for the whole match.
					int numberOfSimulations = 10000;
					int team2Win=0;
					int team1Win=0;
					int draw=0;
					int ballsInning=60*5;
					double aggteam1=0;
					double aggteam2=0;
					// Player objects are shared by every simulation. Each run therefore starts by
					// restoring the actual totals, dismissals and bowling quotas; without this,
					// quotas and dismissals would carry over from one simulated match to the next.
					for(int sim=0;sim< numberOfSimulations;sim++) {
						int currBattingPos=1;
						team1.score=team1.actualScore;
						team1.wickets=team1.actualWickets;
						team2.score=team2.actualScore;
						team2.wickets=team2.actualWickets; 

						for(String p1 : team1.playerMap.keySet()) {	
							Player player1 = team1.playerMap.get(p1);
							player1.isDismissed = player1.actualDismissal;
							if(player1.isBowler){
								// Each flagged bowler gets 60 balls minus those already bowled in
								// the real match.
								player1.ballsRemaining = 60-player1.actualBallsBowled;
							}
							team1.playerMap.put(p1,player1);
						}
						for(String p2 : team2.playerMap.keySet()) {
							Player player2 = team2.playerMap.get(p2);
							player2.isDismissed = player2.actualDismissal;
							if(player2.isBowler){
								player2.ballsRemaining = 60-player2.actualBallsBowled;
							}
							team2.playerMap.put(p2,player2);
						}
						int team1ball=0;
						double actualRPB=0;
						double actualPD=0;
						// Actual combined runs per ball and wickets per 100 balls across both
						// teams. They are only used in the live branch, where at least one side
						// has balls.
						actualRPB=(team1.actualScore+team2.actualScore)/(double)(team1.actualBalls+team2.actualBalls);
						actualPD=(double)((team1.actualWickets+team2.actualWickets)*100)/(double)(team1.actualBalls+team2.actualBalls);
						// Remaining balls of team1's innings. For example, with actualBalls 0 and
						// overcom1 30 the loop plays 270 balls and reads ratio keys 31 to 300. It
						// stops early at 10 wickets.
						for(int ball=1;ball<=(ballsInning-team1.actualBalls-overcom1) && team1.wickets<10;ball++) {
							// If team1 is already all out, every ball is skipped.
							if(team1.actualWickets!=10)
							{
								Player batsman=null;
								boolean bowlerFound = false;
								boolean batsmanFound = false;
								Player bowler=null;
								// Moves past dismissed batsmen from the current position. If all
								// 11 are out, the innings ends.
								while(!batsmanFound && currBattingPos<=11) {
									batsman = team1.playerMap.get(team1.orderMap.get(currBattingPos));
									if(!batsman.isDismissed){
										batsmanFound=true;
									}
									else {
										currBattingPos++;
									}
								}
								if(currBattingPos>11) {
									break;
								}
								// This check stops the innings when no flagged bowler has quota
								// left, so the random search below always has a bowler to find.
								if(!bowlerLeft(team2)) {
									break;
								}
								// Draws positions 1 to 11 at random until it finds a flagged
								// bowler with balls left, so each eligible bowler has equal chance
								// on each ball.
								while(bowlerFound == false) {
									int randNum = createRandomNumber(11);
									bowler = team2.playerMap.get(team2.orderMap.get(randNum));
									if(bowler.isBowler && bowler.ballsRemaining>0){
										bowlerFound = true;
									}
								}
								double combinedSR=0;
								double prob=0;
								if(live==false)
								{
									// Pre-match runs per ball: the mean of the batsman's and
									// bowler's rates, plus the pitch-minus-bucket gap, scaled by
									// the ratio for this ball index.
									combinedSR=((batsman.battingSR+bowler.bowlingSR)/2) + (strikeRateInPitch - strikeRateInBucket);
									combinedSR = combinedSR* ((ratioMap.get(ball+overcom1)));			
									// Dismissal chance as a percentage. Balls per innings 20 and
									// balls per wicket 24 average to 22. With equal pitch and
									// bucket values that gives 100/22, about 4.55% per ball,
									// before the ratio is applied.
									prob=((batsman.ballsPerInnings+bowler.ballsPerWicket)/2) + ((ballsPerWicketInPitch) - ballsPerWicketInBucket);
									prob = 100 / prob;
									prob = prob * ((ratioMap2.get(ball+overcom1)));

								}
								else if(live==true)
								{
									combinedSR=((batsman.battingSR+bowler.bowlingSR)/2) + (strikeRateInPitch - strikeRateInBucket);
									// Live correction, weighted by the fraction of the match
									// already played. With 120 combined balls and overcom1 0 the
									// weight is 120/600=0.2. If actualRPB is 1.4 and the expected
									// rate is 1.2, 0.04 runs per ball is added. A missing key in
									// escoreMap1 throws and ends the tick.
									combinedSR+=((double)(team1.actualBalls+team2.actualBalls+overcom1)/(double)(ballsInning*2))*(actualRPB-escoreMap1.get(team1.actualBalls+team2.actualBalls+overcom1));
									combinedSR = combinedSR* ((ratioMap.get(team1.actualBalls+ball+overcom1)));
									prob=((batsman.ballsPerInnings+bowler.ballsPerWicket)/2) + ((ballsPerWicketInPitch) - ballsPerWicketInBucket);
									prob = 100 / prob;
									// The same weighting moves the dismissal percentage toward the
									// actual wicket rate relative to the expected one.
									prob+=((double)(team1.actualBalls+team2.actualBalls+overcom1)/(double)(ballsInning*2))*(actualPD-eprobMap1.get(team1.actualBalls+team2.actualBalls+overcom1));
									prob = prob * ((ratioMap2.get(team1.actualBalls+ball+overcom1)));
								}
								// A uniform draw from 0 to 100 against the percentage decides the
								// dismissal.
								double randNum = Math.random()*100;
								bowler.ballsRemaining--;
								Random ran1 = new Random();
								// Runs per ball are drawn from a normal distribution with mean
								// combinedSR, so a ball can add a fraction or a negative amount to
								// the double score.
								double rs=ran1.nextGaussian()*stdDev+combinedSR;
								team1.score+=(rs);		
								if(randNum < prob ){
									batsman.isDismissed = true;
									currBattingPos++;
									team1.wickets++;
								}
								// Pre-match only: at each ball index, the running runs per ball
								// and wickets per ball are summed over all simulations. They are
								// averaged when eFile1 is written.
								if(live==false)
								{
								double c=0.0;
								if(escoreMap1.containsKey(ball))
								{
									c=escoreMap1.get(ball);
								}

								c+=team1.score/((double)ball);
								escoreMap1.put(ball,c);

								c=0.0;
								if(eprobMap1.containsKey(ball))
								{
									c=eprobMap1.get(ball);
								}

								c+=team1.wickets/((double)ball);

								eprobMap1.put(ball,c);
								}
								// The last ball index of team1's innings, so team2's indexes
								// continue from it as combined match balls.
								team1ball=ball;
								}
						}
						// Runs listed in the sheet for team1 are added after its simulated balls.
						team1.score+=runcom1;
						// currBattingPos is reset because team2 bats from the top of its own
						// order.
						currBattingPos=1;
						// Mirrors the team1 innings with the roles swapped: team2 bats against
						// team1's bowlers, with overcom2 shortening the innings.
						for(int ball=1;ball<=(ballsInning-team2.actualBalls-overcom2) && team2.wickets<10;ball++) {
							if(team2.actualWickets!=10)
							{
								Player batsman=null;
								boolean bowlerFound = false;
								Player bowler=null;
								boolean batsmanFound = false;
								while(!batsmanFound && currBattingPos<=11) {
									batsman = team2.playerMap.get(team2.orderMap.get(currBattingPos));
									if(!batsman.isDismissed){
										batsmanFound=true;
									}
									else {
										currBattingPos++;
									}
								}
								if(currBattingPos>11) {
									break;
								}
								if(!bowlerLeft(team1)) {
									break;
								}
								while(bowlerFound==false) {
									int randNum = createRandomNumber(11);
									bowler = team1.playerMap.get(team1.orderMap.get(randNum));
									if(bowler.isBowler && bowler.ballsRemaining>0){
										bowlerFound = true;
									}
								}
								double combinedSR=0;
								double prob=0;
								if(live==false)
								{
									combinedSR=((batsman.battingSR+bowler.bowlingSR)/2) + (strikeRateInPitch - strikeRateInBucket);
									combinedSR = combinedSR* ((ratioMap.get(ball+overcom2)));
									prob=((batsman.ballsPerInnings+bowler.ballsPerWicket)/2) + ((ballsPerWicketInPitch) - ballsPerWicketInBucket);
									prob = 100 / prob;
									prob = prob * ((ratioMap2.get(ball+overcom2)));

								}
								else if(live==true)
								{
									combinedSR=((batsman.battingSR+bowler.bowlingSR)/2) + (strikeRateInPitch - strikeRateInBucket);
									// The live weight here uses overcom2, while the ratio index
									// uses team2's own balls.
									combinedSR+=((double)(team1.actualBalls+team2.actualBalls+overcom2)/(double)(ballsInning*2))*(actualRPB-escoreMap1.get(team1.actualBalls+team2.actualBalls+overcom2));
									combinedSR = combinedSR* ((ratioMap.get(team2.actualBalls+ball+overcom2)));
									prob=((batsman.ballsPerInnings+bowler.ballsPerWicket)/2) + ((ballsPerWicketInPitch) - ballsPerWicketInBucket);
									prob = 100 / prob;
									prob+=((double)(team1.actualBalls+team2.actualBalls+overcom2)/(double)(ballsInning*2))*(actualPD-eprobMap1.get(team1.actualBalls+team2.actualBalls+overcom2));

									prob = prob * ((ratioMap2.get(team2.actualBalls+ball+overcom2)));
								}
								double randNum = Math.random()*100;
								bowler.ballsRemaining--;
								Random ran2 = new Random();
								double rs=ran2.nextGaussian()*stdDev+combinedSR;
								team2.score+=(rs);
								if(randNum < prob ){
									batsman.isDismissed = true;
									currBattingPos++;
									team2.wickets++;
								}
								if(live==false)
								{
								double c=0.0;
								if(escoreMap1.containsKey(ball+team1ball))
								{
									c=escoreMap1.get(ball+team1ball);
								}

								// The combined rate at match ball ball+team1ball. team1.score here
								// already includes runcom1.
								c+=((team1.score)+(team2.score))/((double)(ball+team1ball));
								escoreMap1.put(ball+team1ball,c);

								c=0.0;
								if(eprobMap1.containsKey(ball+team1ball))
								{
									c=eprobMap1.get(ball+team1ball);
								}

								c+=(team1.wickets+team2.wickets)/((double)(ball+team1ball));

								eprobMap1.put(ball+team1ball,c);
								}
							}

						}
						team2.score+=runcom2;
						// Sums for the mean totals that are shown and recorded.
						aggteam1+=team1.score;
						aggteam2+=team2.score;
						// A simulation counts only when team1's total is strictly above a
						// threshold.
						if(team1.score>(double)less3)
						{
							nless3++;
						}
						if(team1.score>(double)less2)
						{
							nless2++;
						}
						if(team1.score>(double)less1)
						{
							nless1++;
						}
						if(team1.score>(double)mean)
						{
							nmean++;
						}
						if(team1.score>(double)more1)
						{
							nmore1++;
						}
						if(team1.score>(double)more2)
						{
							nmore2++;
						}
						if(team1.score>(double)more3)
						{
							nmore3++;
						}

						// Equal totals count as draws. They are counted but never shown.
						if(team1.score>team2.score){
							team1Win+=1;
						}
						else if(team2.score>team1.score){
							team2Win+=1;
						}
						else {
							draw+=1;
						}
					}
					if(live==false)
					{
					bw = new BufferedWriter(new FileWriter(eFile1));
					for(Integer ball : escoreMap1.keySet()) 
					{
						// Each sum is divided by all 10000 simulations, even those that never
						// reached that ball index. The wicket column is written per 100 balls,
						// matching how live mode reads it.
						bw.write(escoreMap1.get(ball)/(numberOfSimulations*1.0) + "," + eprobMap1.get(ball)*100/(numberOfSimulations*1.0)  + "\n");

					}
					bw.flush();
					bw.close();
					}
					// Appends one CSV row: actual scores, an empty field, mean totals, win
					// fractions and 10000/wins for each side. With no wins the last value is
					// Infinity because the division is in double.
					bw = new BufferedWriter(new FileWriter(simFile,true));
					bw.write(team1.actualScore+","+team2.actualScore+","+","+aggteam1/(numberOfSimulations*1.0)+","+aggteam2/(numberOfSimulations*1.0)+","+team1Win/(numberOfSimulations*1.0)+","+team2Win/(numberOfSimulations*1.0)+","+numberOfSimulations/(team1Win*1.0)+","+numberOfSimulations/(team2Win*1.0)+"\n");
					bw.flush();
					bw.close();
					
					// Overs notation: 87 balls prints as 14.3.
					String team1Scr = (int)team1.actualScore +"/"+team1.actualWickets+" ("+(team1.actualBalls/6)+"."+(team1.actualBalls%6)+")";
					String team2Scr = (int)team2.actualScore +"/"+team2.actualWickets+" ("+(team2.actualBalls/6)+"."+(team2.actualBalls%6)+")";
					
					currentScore1.setText(team1Scr);
					currentScore2.setText(team2Scr);
					
					// Cuts the mean to six characters, so 163.4567 shows as 163.45.
					if(((aggteam1/(numberOfSimulations*1.0))+"").length()>=6){
						predScore1.setText(((aggteam1/(numberOfSimulations*1.0))+"").substring(0, 6));
					}
					else{
						predScore1.setText((aggteam1/(numberOfSimulations*1.0))+"");
					}
					if(((aggteam2/(numberOfSimulations*1.0))+"").length()>=6){
						predScore2.setText(((aggteam2/(numberOfSimulations*1.0))+"").substring(0, 6));
					}
					else{
						predScore2.setText((aggteam2/(numberOfSimulations*1.0))+"");
					}
					perc1.setText((team1Win*100/(numberOfSimulations*1.0))+"%");
					perc2.setText((team2Win*100/(numberOfSimulations*1.0))+"%");
					// Implied odds are 10000/wins cut to four characters. 3000 wins gives
					// 3.333..., shown as 3.33. Zero wins shows NA.
					if(team1Win!=0){
						if(((numberOfSimulations/(team1Win*1.0))+"").length()>=4){
							odds1.setText(((numberOfSimulations/(team1Win*1.0))+"").substring(0, 4));
						}
						else{
							odds1.setText((numberOfSimulations/(team1Win*1.0))+"");
						}
					}
					else
					{
						odds1.setText("NA");
					}
					if(team2Win!=0){
						if(((numberOfSimulations/(team2Win*1.0))+"").length()>=4){
							odds2.setText(((numberOfSimulations/(team2Win*1.0))+"").substring(0, 4));
						}
						else{
							odds2.setText((numberOfSimulations/(team2Win*1.0))+"");
						}
					}
					else
					{
						odds2.setText("NA");
					}
					
					
					// Once team2 has faced a ball, the threshold rows are hidden, and last is no
					// longer updated.
					if(team2.actualBalls>0)
					{
						less30.setVisible(false);
						less31.setVisible(false);
						less20.setVisible(false);
						less21.setVisible(false);
						less10.setVisible(false);
						less11.setVisible(false);
						mean00.setVisible(false);
						mean01.setVisible(false);
						more10.setVisible(false);
						more11.setVisible(false);
						more20.setVisible(false);
						more21.setVisible(false);
						more30.setVisible(false);
						more31.setVisible(false);
					}
					else
					{
					less30.setText("Prob of "+less3+"+");
					less31.setText((nless3*100/(numberOfSimulations*1.0))+"%");
					less20.setText("Prob of "+less2+"+");
					less21.setText((nless2*100/(numberOfSimulations*1.0))+"%");
					less10.setText("Prob of "+less1+"+");
					less11.setText((nless1*100/(numberOfSimulations*1.0))+"%");
					mean00.setText("Prob of "+mean+"+");
					mean01.setText((nmean*100/(numberOfSimulations*1.0))+"%");
					more10.setText("Prob of "+more1+"+");
					more11.setText((nmore1*100/(numberOfSimulations*1.0))+"%");
					more20.setText("Prob of "+more2+"+");
					more21.setText((nmore2*100/(numberOfSimulations*1.0))+"%");
					more30.setText("Prob of "+more3+"+");
					more31.setText((nmore3*100/(numberOfSimulations*1.0))+"%");
					// The rounded mean for the next tick's bands comes from this mean.
					last=aggteam1/(numberOfSimulations*1.0);
					}
					}
					else
					{
						// The scorecard is unchanged, so the labels keep the previous results.
						System.out.println("hi");
					}
			}
			catch (final Exception e) {
				System.out.println(e);
			} 
		}
	};
	
	public static void main(String[] args) 
	{
		try {	
			// The frame uses a null layout, so each label appears at its setBounds rectangle. The
			// placeholder texts last until the first tick.
			JFrame f = new JFrame();
			 
			teamName1.setBounds(170,100,150, 20);
			teamName1.setText("Team1");

			teamName2.setBounds(320,100,150, 20);
			teamName2.setText("Team2");
			
			currentScore0.setBounds(10,130,150, 20);
			currentScore0.setText("Current score");
			
			currentScore1.setBounds(160,130,150, 20);
			currentScore1.setText("Current score1");
			
			currentScore2.setBounds(310,130,150, 20);
			currentScore2.setText("Current score2");
			
			predScore0.setBounds(10,160,150, 20);
			predScore0.setText("Predicted score");
			
			predScore1.setBounds(160,160,100, 20);
			predScore1.setText("Predicted score1");
			
			predScore2.setBounds(310,160,100, 20);
			predScore2.setText("Predicted score2");
			
			perc0.setBounds(10,190,150, 20);
			perc0.setText("Win probability");
			
			perc1.setBounds(160,190,150, 20);
			perc1.setText("Percentage1");
			
			perc2.setBounds(310,190,150, 20);
			perc2.setText("Percentage2");

			odds0.setBounds(10,220,150, 20);
			odds0.setText("Implied odds");
			
			odds1.setBounds(160,220,150, 20);
			odds1.setText("odds1");
			
			odds2.setBounds(310,220,150, 20);
			odds2.setText("odds2");
		
			less30.setBounds(10,250,150, 20);
			less30.setText("less30");
			
			less31.setBounds(160,250,150, 20);
			less31.setText("less31");

			less20.setBounds(10,280,150, 20);
			less20.setText("less20");
			
			less21.setBounds(160,280,150, 20);
			less21.setText("less21");
			
			less10.setBounds(10,310,150, 20);
			less10.setText("less10");
			
			less11.setBounds(160,310,150, 20);
			less11.setText("less11");
			
			mean00.setBounds(10,340,150, 20);
			mean00.setText("main00");
			
			mean01.setBounds(160,340,150, 20);
			mean01.setText("main01");
			
			more10.setBounds(10,370,150, 20);
			more10.setText("more10");
			
			more11.setBounds(160,370,150, 20);
			more11.setText("more11");
			
			more20.setBounds(10,400,150, 20);
			more20.setText("more20");
			
			more21.setBounds(160,400,150, 20);
			more21.setText("more21");
			
			more30.setBounds(10,430,150, 20);
			more30.setText("more30");
			
			more31.setBounds(160,430,150, 20);
			more31.setText("more31");
		
			f.add(teamName1);
		    f.add(teamName2);
		    f.add(currentScore0);
		    f.add(currentScore1);
		    f.add(currentScore2);
		    f.add(predScore0);
		    f.add(predScore1);
		    f.add(predScore2);
		    f.add(perc0);
		    f.add(perc1);
		    f.add(perc2);
		    f.add(odds0);
		    f.add(odds1);
		    f.add(odds2);

		    f.add(less30);
		    f.add(less31);
		    f.add(less20);
		    f.add(less21);
		    f.add(less10);
		    f.add(less11);
		    f.add(mean00);
		    f.add(mean01);
		    f.add(more10);
		    f.add(more11);
		    f.add(more20);
		    f.add(more21);
		    f.add(more30);
		    f.add(more31);
		    
			f.setSize(500,500);
			f.setLayout(null);  
			f.setVisible(true);
			f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

			Properties prop=new Properties();
			// Read from the process working directory. The paths loaded below feed both main and
			// every tick.
			InputStream input = new FileInputStream("config.properties");
			prop.load(input);
			input.close();

			playerOverallFile = prop.getProperty("playerOverallFile");		
			playerBucketFile = prop.getProperty("playerBucketFile");	


			teamsFile = prop.getProperty("teamsFile");	
			simFile = prop.getProperty("simFile");	
			scoreFile = prop.getProperty("scoreFile");
			nameFile = prop.getProperty("nameFile");	
			paramsFile = prop.getProperty("paramsFile");
			eFile1 = prop.getProperty("eFile1");
			ratioFile = prop.getProperty("ratioFile");

			// These totals cover only the bucket file and produce the bucket-wide rates.
			int totalRuns=0;
			int totalBalls=0;
			int totalDismissals=0;
			
			File file_1 = new File(playerOverallFile);
			FileReader fileReader_1 = new FileReader(file_1);
			BufferedReader bufferedReader_1 = new BufferedReader(fileReader_1);

			String line_1;
			boolean header = true;

			// The first line is a header. Columns 1 to 8 are runs, balls faced, dismissals,
			// batting matches, wickets, balls bowled, runs conceded and bowling matches. Repeated
			// names are summed.
			while ((line_1 = bufferedReader_1.readLine()) != null) {
				if(header == true){
					header=false;
					continue;
				}
				String[] fields = line_1.split(",");
				String player = fields[0];
				
				
				int runs = 0;
				int ballsFaced = 0;
				int dismissals = 0;
				int battingMatches = 0;
				int wickets = 0;
				int ballsBowled = 0;
				int runsConceded = 0;
				int bowlingMatches = 0;

				if(trunsMap.containsKey(player))
				{
					runs = trunsMap.get(player);
				}

				trunsMap.put(player, runs + Integer.parseInt(fields[1]));
				
				if(tballsFacedMap.containsKey(player))
				{
					ballsFaced = tballsFacedMap.get(player);
				}

				tballsFacedMap.put(player, ballsFaced + Integer.parseInt(fields[2]));
				
				
				if(tdismissalsMap.containsKey(player))
				{
					dismissals = tdismissalsMap.get(player);
				}

				tdismissalsMap.put(player, dismissals + Integer.parseInt(fields[3]));
				

				if(tbattingMatchesMap.containsKey(player))
				{
					battingMatches = tbattingMatchesMap.get(player);
				}
				
				tbattingMatchesMap.put(player, battingMatches + Integer.parseInt(fields[4]));
				
				if(twicketsMap.containsKey(player))
				{
					wickets = twicketsMap.get(player);
				}

				twicketsMap.put(player,wickets + Integer.parseInt(fields[5]));
			

				if(tballsBowledMap.containsKey(player))
				{
					ballsBowled = tballsBowledMap.get(player);
				}
				
				tballsBowledMap.put(player, ballsBowled + Integer.parseInt(fields[6]));
				
				if(trunsConcededMap.containsKey(player))
				{
					runsConceded = trunsConcededMap.get(player);
				}

				trunsConcededMap.put(player, runsConceded + Integer.parseInt(fields[7]));
				
				
				if(tbowlingMatchesMap.containsKey(player))
				{
					bowlingMatches = tbowlingMatchesMap.get(player);
				}
				
				tbowlingMatchesMap.put(player, bowlingMatches + Integer.parseInt(fields[8]));
			}
			bufferedReader_1.close();

			File file_2 = new File(playerBucketFile);
			FileReader fileReader_2 = new FileReader(file_2);
			BufferedReader bufferedReader_2 = new BufferedReader(fileReader_2);

			String line_2;
			header = true;

			// Same layout as the overall file. This loop also builds the whole-file totals.
			while ((line_2 = bufferedReader_2.readLine()) != null) {
				if(header == true){
					header=false;
					continue;
				}
				String[] fields = line_2.split(",");
				String player = fields[0];
				
				
				int runs = 0;
				int ballsFaced = 0;
				int dismissals = 0;
				int battingMatches = 0;
				int wickets = 0;
				int ballsBowled = 0;
				int runsConceded = 0;
				int bowlingMatches = 0;

				if(brunsMap.containsKey(player))
				{
					runs = brunsMap.get(player);
				}

				brunsMap.put(player, runs + Integer.parseInt(fields[1]));
				totalRuns+=Integer.parseInt(fields[1]);
				
				if(bballsFacedMap.containsKey(player))
				{
					ballsFaced = bballsFacedMap.get(player);
				}

				bballsFacedMap.put(player, ballsFaced + Integer.parseInt(fields[2]));
				totalBalls+=Integer.parseInt(fields[2]);
				
				
				if(bdismissalsMap.containsKey(player))
				{
					dismissals = bdismissalsMap.get(player);
				}

				bdismissalsMap.put(player, dismissals + Integer.parseInt(fields[3]));
				totalDismissals+=Integer.parseInt(fields[3]);

				if(bbattingMatchesMap.containsKey(player))
				{
					battingMatches = bbattingMatchesMap.get(player);
				}
				
				bbattingMatchesMap.put(player, battingMatches + Integer.parseInt(fields[4]));
				
				if(bwicketsMap.containsKey(player))
				{
					wickets = bwicketsMap.get(player);
				}

				bwicketsMap.put(player,wickets + Integer.parseInt(fields[5]));
			

				if(bballsBowledMap.containsKey(player))
				{
					ballsBowled = bballsBowledMap.get(player);
				}
				
				bballsBowledMap.put(player, ballsBowled + Integer.parseInt(fields[6]));
				
				if(brunsConcededMap.containsKey(player))
				{
					runsConceded = brunsConcededMap.get(player);
				}

				brunsConcededMap.put(player, runsConceded + Integer.parseInt(fields[7]));
				
				
				if(bbowlingMatchesMap.containsKey(player))
				{
					bowlingMatches = bbowlingMatchesMap.get(player);
				}
				
				bbowlingMatchesMap.put(player, bowlingMatches + Integer.parseInt(fields[8]));
			}
			bufferedReader_2.close();
			
			
	
			File rf = new File(ratioFile);
			FileReader rfileReader = new FileReader(rf);
			BufferedReader rr = new BufferedReader(rfileReader);

			String rline;
			ratioMap.clear();
			ratioMap2.clear();
			int j=1;
			double avgSR=0;
			double avgPD=0;
			// Lines with exactly two fields get keys 1, 2 and so on, in order.
			while ((rline = rr.readLine()) != null) {
				String[] fields = rline.split(",");

				if(fields.length==2)
				{	
					Double ratioSR= Double.parseDouble(fields[0]);
					avgSR+=ratioSR;
					Double ratioProb= Double.parseDouble(fields[1]);
					avgPD+=ratioProb;
					ratioMap.put(j, ratioSR);
					ratioMap2.put(j, ratioProb);
					j++;
				}
			}
			rr.close();
			// The sums are divided by a fixed 300, and the loop below reads keys 1 to 300. Fewer
			// than 300 usable lines makes a lookup return null and throw, so main stops before
			// scheduling. If every runs ratio is 1.2, each entry becomes 1.0.
			avgSR=avgSR/300.0;
			avgPD=avgPD/300.0;
			for(j=1;j<=300;j++)
			{
				double temp;
				temp=ratioMap.get(j);
				temp=temp/avgSR;
				ratioMap.put(j,temp);
				
				temp=ratioMap2.get(j);
				temp=temp/avgPD;
				ratioMap2.put(j,temp);
			}

			// Sheet layout: rows 0 and 13 hold team names and adjustments. Rows 1 to 11 and 14 to
			// 24 hold players, with the name in cell 1 and a bowler flag in cell 2.
			FileInputStream inputStream = new FileInputStream(new File(teamsFile));
			Workbook workbook = new XSSFWorkbook(inputStream);
			Sheet firstSheet = workbook.getSheetAt(0);


			teamName1.setText(firstSheet.getRow(0).getCell(0).getStringCellValue());
			teamName2.setText(firstSheet.getRow(13).getCell(0).getStringCellValue());
			strikeRateInPitch=firstSheet.getRow(1).getCell(3).getNumericCellValue();
			ballsPerWicketInPitch=firstSheet.getRow(1).getCell(4).getNumericCellValue();
			// Whole-bucket rates. A bucket file with no balls or no dismissals divides by zero in
			// double.
			strikeRateInBucket=totalRuns*1.0/(totalBalls*1.0);
			ballsPerWicketInBucket=totalBalls*1.0/(totalDismissals*1.0);
			System.out.println(strikeRateInBucket+","+ballsPerWicketInBucket);

			team1 = new Team();
			team2 = new Team();
			for(int i=0; i<11;i++) 
			{
				Player p1= new Player();
				p1.name=firstSheet.getRow(1+i).getCell(1).getStringCellValue();
				System.out.println(p1.name);
				// Bucket figures are used with at least 3 batting matches, then overall figures.
				// Otherwise the rates stay unset by this code, and a message plus a one-second
				// pause prompt an entry in paramsFile.
				if(bbattingMatchesMap.getOrDefault(p1.name,0)>=3)
				{
					p1.battingSR=(brunsMap.get(p1.name)*1.0)/(bballsFacedMap.get(p1.name)*1.0);
					p1.ballsPerInnings=(bballsFacedMap.get(p1.name)*1.0)/(bdismissalsMap.get(p1.name)*1.0);
				}
				else if(tbattingMatchesMap.getOrDefault(p1.name,0)>=3)
				{
					p1.battingSR=(trunsMap.get(p1.name)*1.0)/(tballsFacedMap.get(p1.name)*1.0);
					p1.ballsPerInnings=(tballsFacedMap.get(p1.name)*1.0)/(tdismissalsMap.get(p1.name)*1.0);

				}
				else
				{					
					System.out.println(p1.name+" has less than 3 batting matches overall!! Set param");
					TimeUnit. SECONDS. sleep( 1 );
				}
				
				double bowl=firstSheet.getRow(1+i).getCell(2).getNumericCellValue();
				// A flag above 0.5 marks a bowler with a 60-ball quota. Bowling rates follow the
				// same bucket, then overall, then warning order.
				if(bowl>0.5)
				{	
					p1.isBowler = true;
					p1.ballsRemaining=60;
				
					
					if(bbowlingMatchesMap.getOrDefault(p1.name,0)>=3)
					{
						p1.bowlingSR=(brunsConcededMap.get(p1.name)*1.0)/(bballsBowledMap.get(p1.name)*1.0);
						p1.ballsPerWicket=(bballsBowledMap.get(p1.name)*1.0)/(bwicketsMap.get(p1.name)*1.0);
					}
					else if(tbowlingMatchesMap.getOrDefault(p1.name,0)>=3)
					{
						p1.bowlingSR=(trunsConcededMap.get(p1.name)*1.0)/(tballsBowledMap.get(p1.name)*1.0);
						p1.ballsPerWicket=(tballsBowledMap.get(p1.name)*1.0)/(twicketsMap.get(p1.name)*1.0);
					}
					else
					{
						System.out.println(p1.name+" has less than 3 bowling matches overall!! Set param. ");
						TimeUnit. SECONDS. sleep( 1 );
					}
					
				}
				// Sheet row order is the batting order. orderMap maps position to name, and the
				// simulation walks it from position 1.
				p1.battingPosition=i+1;
				

				team1.playerMap.put(p1.name,p1);
				team1.orderMap.put(p1.battingPosition,p1.name);
				

				Player p2 = new Player();			
				p2.name=firstSheet.getRow(14+i).getCell(1).getStringCellValue();
				System.out.println(p2.name);
				if(bbattingMatchesMap.getOrDefault(p2.name,0)>=3)
				{
					p2.battingSR=(brunsMap.get(p2.name)*1.0)/(bballsFacedMap.get(p2.name)*1.0);
					p2.ballsPerInnings=(bballsFacedMap.get(p2.name)*1.0)/(bdismissalsMap.get(p2.name)*1.0);
				}
				else if(tbattingMatchesMap.getOrDefault(p2.name,0)>=3)
				{
					p2.battingSR=(trunsMap.get(p2.name)*1.0)/(tballsFacedMap.get(p2.name)*1.0);
					p2.ballsPerInnings=(tballsFacedMap.get(p2.name)*1.0)/(tdismissalsMap.get(p2.name)*1.0);

				}
				else
				{					
					System.out.println(p2.name+" has less than 3 batting matches overall!! Set param");
					TimeUnit. SECONDS. sleep( 1 );
				}
	
				double bowl2=firstSheet.getRow(14+i).getCell(2).getNumericCellValue();
				if(bowl2>0.5)
				{	
					p2.isBowler = true;
					p2.ballsRemaining=60;
					
					if(bbowlingMatchesMap.getOrDefault(p2.name,0)>=3)
					{
						p2.bowlingSR=(brunsConcededMap.get(p2.name)*1.0)/(bballsBowledMap.get(p2.name)*1.0);
						p2.ballsPerWicket=(bballsBowledMap.get(p2.name)*1.0)/(bwicketsMap.get(p2.name)*1.0);
					}
					else if(tbowlingMatchesMap.getOrDefault(p2.name,0)>=3)
					{
						p2.bowlingSR=(trunsConcededMap.get(p2.name)*1.0)/(tballsBowledMap.get(p2.name)*1.0);
						p2.ballsPerWicket=(tballsBowledMap.get(p2.name)*1.0)/(twicketsMap.get(p2.name)*1.0);
					}
					else
					{
						System.out.println(p2.name+" has less than 3 bowling matches overall!! Set param");
						TimeUnit. SECONDS. sleep( 1 );
					}
					
				}
				p2.battingPosition=i+1;
				team2.playerMap.put(p2.name,p2);
				team2.orderMap.put(p2.battingPosition,p2.name);

			}
			
			// Overrides run after the statistics, so they win. Three fields set batting rates, and
			// five fields also set bowling rates. team1 is checked first, and names in neither
			// team, or lines of other lengths, are ignored.
			File fileP = new File(paramsFile);
			FileReader fileReaderP = new FileReader(fileP);
			BufferedReader bufferedReaderP = new BufferedReader(fileReaderP);

			String lineP;

			while ((lineP = bufferedReaderP.readLine()) != null) {
				String[] fields = lineP.split(",");

				if(fields.length==3)
				{	
					String pName=fields[0];
					System.out.println("Params hard-coded for "+pName);
					double pBattingSR=Double.parseDouble(fields[1]);
					double pBallsPerInnings=Double.parseDouble(fields[2]);
					if(team1.playerMap.containsKey(pName))
					{
						Player temp = team1.playerMap.get(pName);
						temp.battingSR=pBattingSR;
						temp.ballsPerInnings=pBallsPerInnings;
						team1.playerMap.put(pName,temp);
					}
					else if(team2.playerMap.containsKey(pName)){
						Player temp = team2.playerMap.get(pName);
						temp.battingSR=pBattingSR;
						temp.ballsPerInnings=pBallsPerInnings;
						team2.playerMap.put(pName,temp);
					}
				}
				else if (fields.length==5)
				{					
					String pName=fields[0];
					System.out.println("Params hard-coded for "+pName);
					double pBattingSR=Double.parseDouble(fields[1]);
					double pBallsPerInnings=Double.parseDouble(fields[2]);
					double pBowlingSR=Double.parseDouble(fields[3]);
					double pBallsPerWicket=Double.parseDouble(fields[4]);
					if(team1.playerMap.containsKey(pName))
					{
						Player temp = team1.playerMap.get(pName);
						temp.battingSR=pBattingSR;
						temp.ballsPerInnings=pBallsPerInnings;
						temp.bowlingSR=pBowlingSR;
						temp.ballsPerWicket=pBallsPerWicket;
						team1.playerMap.put(pName,temp);
					}
					else if(team2.playerMap.containsKey(pName)){
						Player temp = team2.playerMap.get(pName);
						temp.battingSR=pBattingSR;
						temp.ballsPerInnings=pBallsPerInnings;
						temp.bowlingSR=pBowlingSR;
						temp.ballsPerWicket=pBallsPerWicket;
						team2.playerMap.put(pName,temp);
					}
				
				}
			}
			bufferedReaderP.close();
			workbook.close();
			inputStream.close();

			
			// The first tick runs at once, then every 10 seconds. A tick that overruns delays the
			// next one instead of overlapping it.
			scheduler.scheduleAtFixedRate(update,0,10,TimeUnit.SECONDS);
		} catch (Exception e) {
			System.out.println(e);
		}
	}
	// whether a flagged bowler of the team still has balls left
	private static boolean bowlerLeft(Team team)
	{
		// Checked before every simulated ball. The random bowler search only starts when this
		// returns true.
		for(Player p : team.playerMap.values())
			if(p.isBowler && p.ballsRemaining>0)
				return true;
		return false;
	}
	/**
	 * Returns a value from 1 to n inclusive. With n=11 it matches the orderMap keys 1 to 11.
	 */
	private static int createRandomNumber(int n)
	{
		Random rand = new Random();
		int value = rand.nextInt(n);
		return (value+1);
	}
}
