/*
 * Keeps the player's progress for four sets of fifteen levels in int arrays and mirrors it into a
 * libGDX Preferences store. Each entry is stored under the Base64 of its prefix plus zero-based
 * index, with the Base64 of its decimal value as the value. loadAll reads every entry back,
 * saveAll writes them all, and markCompleted writes one completion flag at a time. The prefs field
 * is not set here, so it must be assigned before loadAll or markCompleted run. Calling saveAll
 * before loadAll would overwrite stored entries with the zeros the arrays start with.
 */
package de.pellanix.crashtesthero.level;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Base64Coder;
import de.pellanix.crashtesthero.CrashtestHeroGame;

/*
 * This class saves and loads the progress of the player
 * in the levels and holds the level records such as
 * best times and star flags
 */
public final class LevelProgress {

	// Levels
	public  int set1Size = 15;
	/**
	 * The size fields bound the save and load loops, but the arrays take their length from them
	 * only once, when the object is built, so a size raised later makes those loops index past the
	 * arrays.
	 */
	public  int set2Size = 15;
	public  int set3Size = 15;
	public  int set4Size = 15;
	
	// This arrays hold all the set1,set2,set3,set4 levels data
	public  int[] set1Flags = new int[set1Size];
	public  int[] set2Flags = new int[set2Size];
	public  int[] set3Flags = new int[set3Size];
	public  int[] set4Flags = new int[set4Size];
	
	// This arrays hold all the set1,set2,set3,set4 levels data (stars)
	public  int[] stars1Flags = new int[set1Size];
	/**
	 * Star entries are only read and written in bulk by loadAll and saveAll; markCompleted leaves
	 * them unchanged.
	 */
	public  int[] stars2Flags = new int[set2Size];
	public  int[] stars3Flags = new int[set3Size];
	public  int[] stars4Flags = new int[set4Size];
	
	public  int menuVisits;
	
	public  int maxLevels1 = 15;
	public  int maxLevels2 = 15;
	public  int maxLevels3 = 15;
	public  int maxLevels4 = 15;
	
	
	public boolean set1Complete = false;
	public boolean set2Complete = false;
	public boolean set3Complete = false;
	public boolean ratingShown = false;
	
	public int selectedLevel = 0;
	
	public CrashtestHeroGame game;
	public static LevelProgress instance;
	public Preferences prefs;
	
	// These strings hold the game best times data
	public String[] set1Times = {"00:18,000","00:17,000","00:37,000","00:43,000","00:30,000","00:23,000","00:33,000","00:36,000","00:40,000","00:31,000",
			"00:31,000","00:30,000","00:31,000","00:32,000","00:43,000"};
	/**
	 * Best times are held as preformatted text, one string per level in set order, and none of the
	 * save or load methods touch them.
	 */
	public String[] set2Times = {"00:18,000","00:39,000","00:23,000","00:25,000","00:37,000","00:32,000","00:38,000","00:39,000","00:40,000","00:48,000",
			"00:42,000","00:49,000","00:27,000","00:36,000","00:46,000"};
	public String[] set3Times = {"01:17,000","00:55,000","01:17,000","01:09,000","00:54,000","01:12,000","01:02,000","00:34,000","00:45,000","01:50,000",
			"00:37,000","00:47,000","00:40,000","00:44,000","01:10,000"};
	public String[] set4Times = {};
	
	// This strings hold the key prefixes of the level flags
	public  String set1Prefix = "set1_";
	/**
	 * The prefix plus the zero-based level index forms the key before Base64 encoding, so set 2
	 * level 1 becomes "set2_0".
	 */
	public  String set2Prefix = "set2_";
	public  String set3Prefix = "set3_";
	public  String set4Prefix = "set4_";
	
	// This strings hold the key prefixes of the star flags
	public  String stars1Prefix = "stars1_";
	public  String stars2Prefix = "stars2_";
	public  String stars3Prefix = "stars3_";
	public  String stars4Prefix = "stars4_";
	
	/*
	 * Sets the Game class instance of this class
	 */
	public LevelProgress(CrashtestHeroGame game){
		
		this.game = game;
		// Each construction replaces the shared static instance, so other code reaching it gets
		// the most recently built object.
		LevelProgress.instance = this;
	}
	
	/**
	 * Save all the level's preferences
	 */
	public final void saveAll()
	{
		// Without a store nothing is written and the arrays keep their values.
		if(prefs != null)
		{
			for(int i=0; i<set1Size; i++)
			{
				prefs.putString(Base64Coder.encodeString(set1Prefix+i), Base64Coder.encodeString(String.valueOf(set1Flags[i])));
				prefs.putString(Base64Coder.encodeString(stars1Prefix+i), Base64Coder.encodeString(String.valueOf(stars1Flags[i])));
			}
			for(int i=0; i<set2Size; i++)
			{
				prefs.putString(Base64Coder.encodeString(set2Prefix+i), Base64Coder.encodeString(String.valueOf(set2Flags[i])));
				prefs.putString(Base64Coder.encodeString(stars2Prefix+i), Base64Coder.encodeString(String.valueOf(stars2Flags[i])));
			}
			for(int i=0; i<set3Size; i++)
			{
				prefs.putString(Base64Coder.encodeString(set3Prefix+i), Base64Coder.encodeString(String.valueOf(set3Flags[i])));
				prefs.putString(Base64Coder.encodeString(stars3Prefix+i), Base64Coder.encodeString(String.valueOf(stars3Flags[i])));
			}
			for(int i=0; i<set4Size; i++)
			{
				prefs.putString(Base64Coder.encodeString(set4Prefix+i), Base64Coder.encodeString(String.valueOf(set4Flags[i])));
				prefs.putString(Base64Coder.encodeString(stars4Prefix+i), Base64Coder.encodeString(String.valueOf(stars4Flags[i])));
			}
			// A single flush after all the puts (120 with the current sizes) commits them
			// together.
			prefs.flush();
		}
	}
	
	/**
	 * Save a specific level's preferences  
	 */
	public final void markCompleted(int set,int level)
	{
		// Levels are numbered from 1, so level 1 maps to index 0 and key "set1_0". A level below 1
		// or beyond the array length throws, and a set outside 1 to 4 changes nothing.
		int index = level - 1;
		
		if(set == 1)
		{
			set1Flags[index] = 1;
			prefs.putString(Base64Coder.encodeString(set1Prefix+index), Base64Coder.encodeString(String.valueOf(set1Flags[index])));
			// Only the completion flag is stored, and it is flushed at once so it persists without
			// a later saveAll.
			prefs.flush();
		}
		if(set == 2)
		{
			set2Flags[index] = 1;
			prefs.putString(Base64Coder.encodeString(set2Prefix+index), Base64Coder.encodeString(String.valueOf(set2Flags[index])));
			prefs.flush();
		}
		if(set == 3)
		{
			set3Flags[index] = 1;
			prefs.putString(Base64Coder.encodeString(set3Prefix+index), Base64Coder.encodeString(String.valueOf(set3Flags[index])));
			prefs.flush();
		}
		if(set == 4)
		{
			set4Flags[index] = 1;
			prefs.putString(Base64Coder.encodeString(set4Prefix+index), Base64Coder.encodeString(String.valueOf(set4Flags[index])));
			prefs.flush();
		}
	}
	
	/**
	 * Load all the level's preferences
	 */
	public final void loadAll()
	{
		for(int i=0; i<set1Size; i++)
		{
			// A missing key falls back to the encoded "0", so a fresh store yields 0 for every
			// entry. A stored value that does not decode to a decimal integer makes
			// Integer.valueOf throw.
			set1Flags[i] = Integer.valueOf(Base64Coder.decodeString(prefs.getString(Base64Coder.encodeString(set1Prefix+(String.valueOf(i))), Base64Coder.encodeString("0"))));
			stars1Flags[i] = Integer.valueOf(Base64Coder.decodeString(prefs.getString(Base64Coder.encodeString(stars1Prefix+(String.valueOf(i))), Base64Coder.encodeString("0"))));
		}
		for(int i=0; i<set2Size; i++)
		{
			set2Flags[i] = Integer.valueOf(Base64Coder.decodeString(prefs.getString(Base64Coder.encodeString(set2Prefix+(String.valueOf(i))), Base64Coder.encodeString("0"))));
			stars2Flags[i] = Integer.valueOf(Base64Coder.decodeString(prefs.getString(Base64Coder.encodeString(stars2Prefix+(String.valueOf(i))), Base64Coder.encodeString("0"))));
		}
		for(int i=0; i<set3Size; i++)
		{
			set3Flags[i] = Integer.valueOf(Base64Coder.decodeString(prefs.getString(Base64Coder.encodeString(set3Prefix+(String.valueOf(i))), Base64Coder.encodeString("0"))));
			stars3Flags[i] = Integer.valueOf(Base64Coder.decodeString(prefs.getString(Base64Coder.encodeString(stars3Prefix+(String.valueOf(i))), Base64Coder.encodeString("0"))));
		}
		for(int i=0; i<set4Size; i++)
		{
			set4Flags[i] = Integer.valueOf(Base64Coder.decodeString(prefs.getString(Base64Coder.encodeString(set4Prefix+(String.valueOf(i))), Base64Coder.encodeString("0"))));
			stars4Flags[i] = Integer.valueOf(Base64Coder.decodeString(prefs.getString(Base64Coder.encodeString(stars4Prefix+(String.valueOf(i))), Base64Coder.encodeString("0"))));
		}
	}
	
	/**
	 * Marks all the levels as completed when the unlock flag is set
	 */
	public final void unlockAll()
	{
		// MainMenu.instance must exist before this is called, since it is read without a check.
		if(MainMenu.instance.unlockAllLevels)
		{
			// c runs over sets 1 to 4 and l over levels 1 to 15, the 1-based numbering
			// markCompleted expects. This gives 60 calls, each flushing the store.
			for(int c=1; c<5; c++)
			{
				for(int l=1; l<16; l++)
					markCompleted(c,l);
			}
		}
	}
	
}
