/*
 * Plays notes and sets controller values on one selected channel of the default Java Sound
 * synthesizer. openPlugin must run first: it opens the synthesizer and selects channel 0, and the
 * other methods apart from getLagTime use the fields it sets. The setters take a fraction and
 * scale it to a MIDI range. Velocity is only stored, and later noteOn calls use it.
 */
import java.applet.Applet;
import java.util.Date;

import javax.sound.midi.Instrument;
import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Synthesizer;

public class MIDIPlugin extends Applet{
	private Synthesizer synth;
	private MidiChannel[] channels;
	private MidiChannel channel;
	/**
	 * Stays 0 until setVelocity is called.
	 */
	private int velocity;

	public MIDIPlugin() throws MidiUnavailableException {
	}
	public void openPlugin() throws MidiUnavailableException{
		synth=MidiSystem.getSynthesizer();
		synth.open();
		channels=synth.getChannels();
		channel=channels[0];
	}
	public String getLagTime(){
		// Current time in epoch milliseconds, as a decimal string.
		return ""+new Date().getTime();
	}
	public void closePlugin(){
		synth.close();
	}
	public void setChannel(int ch){
		// ch indexes the synthesizer's channel array, so an out-of-range value throws
		// ArrayIndexOutOfBoundsException.
		channel=channels[ch];
	}
	public void setMono(boolean mono){
		channel.setMono(mono);
	}
	public void setMute(boolean mute){
		channel.setMute(mute);
	}
	public void setOmni(boolean omni){
		channel.setOmni(omni);
	}
	public void setSolo(boolean solo){
		channel.setSolo(solo);
	}
	public void setInstrument(int instrument){
		channel.programChange(instrument);
	}
	public String getInstruments(){
		String names="";
		Instrument instr[]=synth.getAvailableInstruments();
		// Each name is followed by "|", the last one too, e.g. "A|B|"; with no instruments the
		// result is "".
		for(int i=0;i<instr.length;i++) names+=instr[i].getName()+"|";
		return names;
	}
	public void setBend(double d){
		// For example, 0.5 gives 8191, just below the centre value 8192.
		int value=(int)(d*16383);	//map into 0-16383 range
		channel.setPitchBend(value);
	}
	public void setPan(double d){
		int value=(int)(d*127);		//map into 0-127 range
		// Controller 10 is pan in standard MIDI, as 91 is reverb, 64 is sustain and 7 is volume
		// below.
		channel.controlChange(10,value);
	}
	public void setPressure(double d){
		int value=(int)(d*127);		//map into 0-127 range
		channel.setChannelPressure(value);
	}
	public void setReverb(double d){
		int value=(int)(d*127);		//map into 0-127 range
		channel.controlChange(91,value);
	}
	public void setSustain(double d){
		int value=(int)(d*127);		//map into 0-127 range
		channel.controlChange(64,value);
	}
	public void setVelocity(double d){
		velocity=(int)(d*127);		//map into 0-127 range
	}
	public void setVolume(double d){
		int value=(int)(d*127);		//map into 0-127 range
		channel.controlChange(7,value);
	}
	
	public void playNote(int note){
		channel.noteOn(note,velocity);
	}
	public void stopNote(int note){
		channel.noteOff(note);
	}
	public void playChord(String notes){
		// Expects comma-separated note numbers such as "60,64,67"; a non-numeric entry throws
		// NumberFormatException after earlier notes have already started.
		String note[]=notes.split(",");
		for(int i=0;i<note.length;i++){
			channel.noteOn(Integer.parseInt(note[i]),velocity);
		}
	}
	public void stopChord(String notes){
		String note[]=notes.split(",");
		for(int i=0;i<note.length;i++){
			channel.noteOff(Integer.parseInt(note[i]));
		}
	}
	public void stopAllNotes(){
		channel.allNotesOff();
	}
}
