/*
 * Runs Pitch and then Pitch2 with System.out captured, checking Pitch's info label and the
 * combined printed output.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class PitchTest
{
	@Test
	void pitchAndPitch2SayHello()
	{
		ByteArrayOutputStream out = Scratch.capture();
		Pitch.main(null);
		assertEquals("Hello!", Pitch.info.getText());
		Pitch2.main(null);
		assertEquals("Hello!\nHello!\n", out.toString());
	}
}
