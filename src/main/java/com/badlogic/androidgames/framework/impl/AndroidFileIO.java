/*
 * Opens assets through the AssetManager given at construction; each call returns a new stream that
 * the caller must close.
 */
package com.badlogic.androidgames.framework.impl;

import android.content.res.AssetManager;

import com.badlogic.androidgames.framework.FileIO;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads files from the app's assets folder.
 */
public class AndroidFileIO implements FileIO {
	final AssetManager assets;

	public AndroidFileIO(AssetManager assets) {
		this.assets = assets;
	}

	@Override
	public InputStream readAsset(String fileName) throws IOException {
		return assets.open(fileName);
	}
}
