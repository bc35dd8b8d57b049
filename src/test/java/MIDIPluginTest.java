/*
 * Unit tests that open a fresh plug-in before each test and close it after, then call its public
 * setters and read the resulting state back from the synthesizer and channel. Private fields
 * "synth" and "channel" are reached by reflection, so renaming them breaks these tests. Sounding
 * notes are read from the synthesizer's voice status rather than from the plug-in.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.TreeSet;

import javax.sound.midi.MidiChannel;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.VoiceStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MIDIPluginTest{
	private MIDIPlugin p;
	private Synthesizer synth;

	@Before
	public void open() throws Exception{
		p=new MIDIPlugin();
		p.openPlugin();
		synth=get("synth");
		p.setInstrument(16);	// an organ: a note sounds until it is stopped
	}
	@After
	public void close(){
		p.closePlugin();
	}
	/**
	 * Reads a private field of the plug-in; the cast is unchecked, so a wrong type fails only
	 * where the value is used.
	 */
	private <T> T get(String name) throws Exception{
		Field f=MIDIPlugin.class.getDeclaredField(name);
		f.setAccessible(true);
		return (T)f.get(p);
	}
	// The notes that sound; with fade, stopped notes are given a while to die away.
	private String notes(boolean fade) throws Exception{
		// Polls every 100 ms, at most 50 times (about five seconds), until no voice is active;
		// without fade it reads once.
		for(int i=0;fade&&i<50&&!notes(false).equals("[]");i++) Thread.sleep(100);
		Set<Integer> s=new TreeSet<>();
		for(VoiceStatus v:synth.getVoiceStatus()) if(v.active) s.add(v.note);
		return s.toString();
	}

	@Test
	public void openClose() throws Exception{
		assertSame(synth.getChannels()[0],get("channel"));
		p.closePlugin();
		assertFalse(synth.isOpen());
	}
	@Test
	public void lagTime(){
		long t=System.currentTimeMillis();
		long lag=Long.parseLong(p.getLagTime());
		// The lag time must be a millisecond timestamp taken during the call.
		assertTrue(t<=lag&&lag<=System.currentTimeMillis());
	}
	@Test
	public void instruments(){
		String names=p.getInstruments();
		assertTrue(names.endsWith("|"));
		// The split drops the trailing empty piece, so the count equals the number of instruments.
		assertEquals(synth.getAvailableInstruments().length,names.split("\\|").length);
	}
	@Test
	public void chooseChannel() throws Exception{
		p.setChannel(9);
		assertSame(synth.getChannels()[9],get("channel"));
		// Only channels 0 to 15 exist.
		assertThrows(ArrayIndexOutOfBoundsException.class,()->p.setChannel(16));
	}
	@Test
	public void modes() throws Exception{
		p.setMono(true);
		p.setMute(true);
		p.setOmni(true);
		p.setSolo(true);
		MidiChannel c=get("channel");
		assertTrue(c.getMono()&&c.getMute()&&c.getSolo());
	}
	@Test
	public void instrument() throws Exception{
		p.setInstrument(5);
		assertEquals(5,((MidiChannel)get("channel")).getProgram());
	}
	@Test
	public void controllers() throws Exception{
		p.setBend(0.5);
		p.setPan(1);
		p.setPressure(0.5);
		p.setReverb(0.5);
		p.setSustain(1);
		p.setVolume(0.25);
		MidiChannel c=get("channel");
		// The expected values fit truncation, for example 0.25 times 127 is 31.75, giving 31.
		assertEquals(8191,c.getPitchBend());
		assertEquals(127,c.getController(10));
		assertEquals(63,c.getChannelPressure());
		assertEquals(63,c.getController(91));
		assertEquals(127,c.getController(64));
		assertEquals(31,c.getController(7));
	}
	@Test
	public void note() throws Exception{
		p.setVelocity(0);
		p.playNote(60);
		// Velocity 0 must sound nothing.
		assertEquals("[]",notes(false));
		p.setVelocity(0.5);
		p.playNote(60);
		assertEquals("[60]",notes(false));
		p.stopNote(60);
		assertEquals("[]",notes(true));
	}
	@Test
	public void chord() throws Exception{
		p.setVelocity(1);
		p.playChord("60,64,67");
		assertEquals("[60, 64, 67]",notes(false));
		p.stopChord("60,64,67");
		assertEquals("[]",notes(true));
		// A space after the comma makes parsing fail.
		assertThrows(NumberFormatException.class,()->p.playChord("60, 64"));
	}
	@Test
	public void allNotesOff() throws Exception{
		p.setVelocity(1);
		p.playChord("60,64");
		p.stopAllNotes();
		assertEquals("[]",notes(true));
	}
}
