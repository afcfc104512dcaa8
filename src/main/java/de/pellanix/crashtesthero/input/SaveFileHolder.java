/*
 * Creates a handle to the local save file and exposes the newest holder through instance.
 */
package de.pellanix.crashtesthero.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public final class SaveFileHolder {

	public static SaveFileHolder instance;

	private FileHandle saveFile;

	public SaveFileHolder() {
		saveFile = Gdx.files.local("bin/save.json");
		instance = this;
	}
}
