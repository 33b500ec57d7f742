/*
 * Keeps the app's sound state in static fields that every screen shares: a SoundPool, the chosen
 * timbre, that timbre's raw resource tables and the pool's sound ids loaded from them. init stores
 * the activity and reloads the current timbre, while select records a new index and starts a
 * SoundLoadTask. Keys call playNote with a key index and a white or black type, get back a stream
 * id, and later pass it to releaseNote so the fade task can stop it. release ends fading and frees
 * the pool. Because the index and tables are static, they outlive any one activity, which is why
 * the tests reset instrumentIndex themselves.
 */
package com.tormetec.piano.free;

import android.app.Activity;
import android.media.SoundPool;
import android.os.Handler;

import com.tormetec.piano.R;

/**
 * The current timbre and its sounds: 52 white keys (A0 to C8) and 51 black key positions, of which
 * those after a B or an E have no sound (-1). Sounds are loaded by SoundLoadTask and faded out by
 * SoundFadeTask.
 */
public class Instrument
{
	/**
	 * Index order 0 acoustic, 1 bright, 2 synth, as in TimbreClickListener and SoundLoadTask.
	 */
	public static final String[] timbreNames={"Acoustic", "Bright", "Synth"};
	/**
	 * Index i names white key i and matches index i of every white resource table and of
	 * whiteSoundIds; for example 23 is C4, the note a record line "23 1 ..." plays.
	 */
	public static final String[] noteNames={
		"A0", "B0", "C1", "D1", "E1", "F1", "G1", "A1", "B1", "C2", "D2", "E2", "F2", "G2", "A2", "B2",
		"C3", "D3", "E3", "F3", "G3", "A3", "B3", "C4", "D4", "E4", "F4", "G4", "A4", "B4", "C5", "D5",
		"E5", "F5", "G5", "A5", "B5", "C6", "D6", "E6", "F6", "G6", "A6", "B6", "C7", "D7", "E7", "F7",
		"G7", "A7", "B7", "C8"
	};

	/**
	 * Holds 52 entries in the same order as noteNames; changing the length or order would shift
	 * every key's sound.
	 */
	static final int[] acousticWhiteRes={
		R.raw.acoustic_a0, R.raw.acoustic_b0, R.raw.acoustic_c1, R.raw.acoustic_d1, R.raw.acoustic_e1,
		R.raw.acoustic_f1, R.raw.acoustic_g1, R.raw.acoustic_a1, R.raw.acoustic_b1, R.raw.acoustic_c2,
		R.raw.acoustic_d2, R.raw.acoustic_e2, R.raw.acoustic_f2, R.raw.acoustic_g2, R.raw.acoustic_a2,
		R.raw.acoustic_b2, R.raw.acoustic_c3, R.raw.acoustic_d3, R.raw.acoustic_e3, R.raw.acoustic_f3,
		R.raw.acoustic_g3, R.raw.acoustic_a3, R.raw.acoustic_b3, R.raw.acoustic_c4, R.raw.acoustic_d4,
		R.raw.acoustic_e4, R.raw.acoustic_f4, R.raw.acoustic_g4, R.raw.acoustic_a4, R.raw.acoustic_b4,
		R.raw.acoustic_c5, R.raw.acoustic_d5, R.raw.acoustic_e5, R.raw.acoustic_f5, R.raw.acoustic_g5,
		R.raw.acoustic_a5, R.raw.acoustic_b5, R.raw.acoustic_c6, R.raw.acoustic_d6, R.raw.acoustic_e6,
		R.raw.acoustic_f6, R.raw.acoustic_g6, R.raw.acoustic_a6, R.raw.acoustic_b6, R.raw.acoustic_c7,
		R.raw.acoustic_d7, R.raw.acoustic_e7, R.raw.acoustic_f7, R.raw.acoustic_g7, R.raw.acoustic_a7,
		R.raw.acoustic_b7, R.raw.acoustic_c8
	};
	/**
	 * Entry i is the sharp between white keys i and i+1, which gives 51 entries for 52 white keys.
	 * Index 0 is A#0, and index 1, after B0, is -1, as is every position whose white key is a B or
	 * an E.
	 */
	static final int[] acousticBlackRes={
		R.raw.acoustic_as0, -1, R.raw.acoustic_cs1, R.raw.acoustic_ds1, -1, R.raw.acoustic_fs1,
		R.raw.acoustic_gs1, R.raw.acoustic_as1, -1, R.raw.acoustic_cs2, R.raw.acoustic_ds2, -1,
		R.raw.acoustic_fs2, R.raw.acoustic_gs2, R.raw.acoustic_as2, -1, R.raw.acoustic_cs3,
		R.raw.acoustic_ds3, -1, R.raw.acoustic_fs3, R.raw.acoustic_gs3, R.raw.acoustic_as3, -1,
		R.raw.acoustic_cs4, R.raw.acoustic_ds4, -1, R.raw.acoustic_fs4, R.raw.acoustic_gs4,
		R.raw.acoustic_as4, -1, R.raw.acoustic_cs5, R.raw.acoustic_ds5, -1, R.raw.acoustic_fs5,
		R.raw.acoustic_gs5, R.raw.acoustic_as5, -1, R.raw.acoustic_cs6, R.raw.acoustic_ds6, -1,
		R.raw.acoustic_fs6, R.raw.acoustic_gs6, R.raw.acoustic_as6, -1, R.raw.acoustic_cs7,
		R.raw.acoustic_ds7, -1, R.raw.acoustic_fs7, R.raw.acoustic_gs7, R.raw.acoustic_as7, -1
	};
	/**
	 * Uses the same layout as the acoustic pair. Every timbre's black table must keep its -1
	 * entries where the acoustic one has them, because hasSound may read any of these tables.
	 */
	static final int[] brightWhiteRes={
		R.raw.bright_a0, R.raw.bright_b0, R.raw.bright_c1, R.raw.bright_d1, R.raw.bright_e1,
		R.raw.bright_f1, R.raw.bright_g1, R.raw.bright_a1, R.raw.bright_b1, R.raw.bright_c2,
		R.raw.bright_d2, R.raw.bright_e2, R.raw.bright_f2, R.raw.bright_g2, R.raw.bright_a2,
		R.raw.bright_b2, R.raw.bright_c3, R.raw.bright_d3, R.raw.bright_e3, R.raw.bright_f3,
		R.raw.bright_g3, R.raw.bright_a3, R.raw.bright_b3, R.raw.bright_c4, R.raw.bright_d4,
		R.raw.bright_e4, R.raw.bright_f4, R.raw.bright_g4, R.raw.bright_a4, R.raw.bright_b4,
		R.raw.bright_c5, R.raw.bright_d5, R.raw.bright_e5, R.raw.bright_f5, R.raw.bright_g5,
		R.raw.bright_a5, R.raw.bright_b5, R.raw.bright_c6, R.raw.bright_d6, R.raw.bright_e6,
		R.raw.bright_f6, R.raw.bright_g6, R.raw.bright_a6, R.raw.bright_b6, R.raw.bright_c7,
		R.raw.bright_d7, R.raw.bright_e7, R.raw.bright_f7, R.raw.bright_g7, R.raw.bright_a7,
		R.raw.bright_b7, R.raw.bright_c8
	};
	static final int[] brightBlackRes={
		R.raw.bright_as0, -1, R.raw.bright_cs1, R.raw.bright_ds1, -1, R.raw.bright_fs1, R.raw.bright_gs1,
		R.raw.bright_as1, -1, R.raw.bright_cs2, R.raw.bright_ds2, -1, R.raw.bright_fs2, R.raw.bright_gs2,
		R.raw.bright_as2, -1, R.raw.bright_cs3, R.raw.bright_ds3, -1, R.raw.bright_fs3, R.raw.bright_gs3,
		R.raw.bright_as3, -1, R.raw.bright_cs4, R.raw.bright_ds4, -1, R.raw.bright_fs4, R.raw.bright_gs4,
		R.raw.bright_as4, -1, R.raw.bright_cs5, R.raw.bright_ds5, -1, R.raw.bright_fs5, R.raw.bright_gs5,
		R.raw.bright_as5, -1, R.raw.bright_cs6, R.raw.bright_ds6, -1, R.raw.bright_fs6, R.raw.bright_gs6,
		R.raw.bright_as6, -1, R.raw.bright_cs7, R.raw.bright_ds7, -1, R.raw.bright_fs7, R.raw.bright_gs7,
		R.raw.bright_as7, -1
	};
	static final int[] synthWhiteRes={
		R.raw.synth_a0, R.raw.synth_b0, R.raw.synth_c1, R.raw.synth_d1, R.raw.synth_e1, R.raw.synth_f1,
		R.raw.synth_g1, R.raw.synth_a1, R.raw.synth_b1, R.raw.synth_c2, R.raw.synth_d2, R.raw.synth_e2,
		R.raw.synth_f2, R.raw.synth_g2, R.raw.synth_a2, R.raw.synth_b2, R.raw.synth_c3, R.raw.synth_d3,
		R.raw.synth_e3, R.raw.synth_f3, R.raw.synth_g3, R.raw.synth_a3, R.raw.synth_b3, R.raw.synth_c4,
		R.raw.synth_d4, R.raw.synth_e4, R.raw.synth_f4, R.raw.synth_g4, R.raw.synth_a4, R.raw.synth_b4,
		R.raw.synth_c5, R.raw.synth_d5, R.raw.synth_e5, R.raw.synth_f5, R.raw.synth_g5, R.raw.synth_a5,
		R.raw.synth_b5, R.raw.synth_c6, R.raw.synth_d6, R.raw.synth_e6, R.raw.synth_f6, R.raw.synth_g6,
		R.raw.synth_a6, R.raw.synth_b6, R.raw.synth_c7, R.raw.synth_d7, R.raw.synth_e7, R.raw.synth_f7,
		R.raw.synth_g7, R.raw.synth_a7, R.raw.synth_b7, R.raw.synth_c8
	};
	static final int[] synthBlackRes={
		R.raw.synth_as0, -1, R.raw.synth_cs1, R.raw.synth_ds1, -1, R.raw.synth_fs1, R.raw.synth_gs1,
		R.raw.synth_as1, -1, R.raw.synth_cs2, R.raw.synth_ds2, -1, R.raw.synth_fs2, R.raw.synth_gs2,
		R.raw.synth_as2, -1, R.raw.synth_cs3, R.raw.synth_ds3, -1, R.raw.synth_fs3, R.raw.synth_gs3,
		R.raw.synth_as3, -1, R.raw.synth_cs4, R.raw.synth_ds4, -1, R.raw.synth_fs4, R.raw.synth_gs4,
		R.raw.synth_as4, -1, R.raw.synth_cs5, R.raw.synth_ds5, -1, R.raw.synth_fs5, R.raw.synth_gs5,
		R.raw.synth_as5, -1, R.raw.synth_cs6, R.raw.synth_ds6, -1, R.raw.synth_fs6, R.raw.synth_gs6,
		R.raw.synth_as6, -1, R.raw.synth_cs7, R.raw.synth_ds7, -1, R.raw.synth_fs7, R.raw.synth_gs7,
		R.raw.synth_as7, -1
	};

	/**
	 * Null after release; PianoApp.pool reads it to check that destroying the screen reached
	 * release.
	 */
	static SoundPool soundPool;
	/**
	 * Set only by init, and nothing here clears it when that activity ends.
	 */
	static Activity appContext;
	static SoundFadeTask fadeTask;
	/**
	 * Indexes timbreNames and picks the tables to load, 0 to 2; being static, a new activity going
	 * through init keeps the last choice.
	 */
	static int instrumentIndex=0;
	// the current timbre's resources, set by SoundLoadTask; hasSound reads the black ones at once
	static int[] whiteResIds, blackResIds=acousticBlackRes;
	/**
	 * Indexed like noteNames and the black tables, and sized 52 and 51 to match them, so a note
	 * index that is valid for the resource tables is valid here.
	 */
	static int[] whiteSoundIds=new int[52], blackSoundIds=new int[51];
	static Handler handler;
	static Runnable updateRunnable;

	public static void init(Activity activity)
	{
		appContext=activity;
		// Reloads instrumentIndex rather than 0, so a recreated screen keeps the timbre chosen
		// before; the tests reset the index first so they start from Acoustic.
		select(instrumentIndex);
	}

	/**
	 * Makes the timbre current and loads its sounds behind a progress dialog.
	 */
	public static void select(int index)
	{
		// Set before the task starts, so getName already reports the new timbre while its sounds
		// load; KeyboardTest sees "Synth Piano" after choosing item 2.
		instrumentIndex=index;
		new SoundLoadTask().startLoading();
	}

	public static String getName()
	{
		// There is no range check: the index must stay within 0 to 2, or this throws
		// ArrayIndexOutOfBoundsException.
		return timbreNames[instrumentIndex];
	}

	/**
	 * Every timbre has its black sounds at the same positions.
	 */
	public static boolean hasSound(int note)
	{
		// note is a black key index from 0 to 50. For example, note 1 lies after B0, reads -1 and
		// gives false, while note 20 (G#3) gives true.
		return blackResIds[note]!=-1;
	}

	/**
	 * type 1 is a white key, any other a black key. Returns the stream id for releaseNote.
	 */
	public static int playNote(int note, int type)
	{
		// Plays at volume 1 on both channels, priority 1, no loop (0) and rate 1. type picks the
		// table, so note must be 0 to 51 for white keys and 0 to 50 for black ones; SoundPool
		// returns 0 when it cannot play.
		return soundPool.play(type==1?whiteSoundIds[note]:blackSoundIds[note], 1, 1, 1, 0, 1);
	}

	/**
	 * Fades the stream out. Does nothing before the first load has finished.
	 */
	public static void releaseNote(int streamId)
	{
		if(fadeTask!=null)
		{
			fadeTask.scheduleStop(streamId);
		}
	}

	public static void release()
	{
		if(fadeTask!=null)
		{
			// Fading, which works on this pool's stream ids, is cancelled before the pool goes
			// away.
			fadeTask.cancel(true);
		}
		if(soundPool!=null)
		{
			soundPool.release();
			// Cleared so that a second release skips the pool, and so the tests can tell that
			// release has run.
			soundPool=null;
		}
	}
}
