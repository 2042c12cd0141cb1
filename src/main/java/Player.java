/**
 * Mutable per-player record of batting and bowling tallies, rates and actual-match results,
 * starting at zero, false or "NA".
 */
class Player
{
	String name="NA";
	int battingPosition=0,ballsRemaining=0;
	boolean isBowler=false;
	int runsScored=0,wicketsTaken=0;
	boolean isDismissed=false;
	double battingSR=0,bowlingSR=0,ballsPerWicket=0,ballsPerInnings=0;
	boolean actualDismissal=false;
	int actualBallsBowled=0;
}
