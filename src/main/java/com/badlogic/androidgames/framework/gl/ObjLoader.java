package com.badlogic.androidgames.framework.gl;

import com.badlogic.androidgames.framework.impl.GLGame;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads a Wavefront OBJ asset of triangles into Vertices3. Only v, vt, vn and f lines are read,
 * with faces as three position/texcoord/normal index triples counted from 1. A missing texcoord
 * or normal index leaves zeros.
 */
public class ObjLoader {
	public static Vertices3 load(GLGame game, String fileName) {
		List<float[]> positions = new ArrayList<float[]>();
		List<float[]> texCoords = new ArrayList<float[]>();
		List<float[]> normals = new ArrayList<float[]>();
		List<String> faceVertices = new ArrayList<String>();

		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(game.getFileIO().readAsset(fileName), "US-ASCII"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// Splitting on runs of whitespace accepts tabs and doubled spaces; a blank line
				// gives one empty token and matches no branch.
				String[] tokens = line.trim().split("\\s+");
				if (tokens[0].equals("v")) {
					positions.add(new float[] { Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]),
							Float.parseFloat(tokens[3]) });
				} else if (tokens[0].equals("vt")) {
					// OBJ counts v up from the bottom; textures are uploaded top row first.
					texCoords.add(new float[] { Float.parseFloat(tokens[1]), 1 - Float.parseFloat(tokens[2]) });
				} else if (tokens[0].equals("vn")) {
					normals.add(new float[] { Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]),
							Float.parseFloat(tokens[3]) });
				} else if (tokens[0].equals("f")) {
					// Only the first three corners of a face are read.
					faceVertices.add(tokens[1]);
					faceVertices.add(tokens[2]);
					faceVertices.add(tokens[3]);
				}
			}

			// Vertices are repeated per face corner, not shared: 100 triangles give 300 vertices,
			// 2400 floats.
			float[] vertices = new float[faceVertices.size() * Vertices3.VERTEX_FLOATS];
			int i = 0;
			for (String faceVertex : faceVertices) {
				String[] indices = faceVertex.split("/");
				// An index outside the lists throws, and the catch below reports it with the file
				// name.
				System.arraycopy(positions.get(Integer.parseInt(indices[0]) - 1), 0, vertices, i, 3);
				// A corner like 3//5 splits into an empty middle entry, so its texture coordinates
				// stay zero.
				if (indices.length > 1 && !indices[1].isEmpty())
					System.arraycopy(texCoords.get(Integer.parseInt(indices[1]) - 1), 0, vertices, i + 3, 2);
				if (indices.length > 2)
					System.arraycopy(normals.get(Integer.parseInt(indices[2]) - 1), 0, vertices, i + 5, 3);
				i += Vertices3.VERTEX_FLOATS;
			}
			return new Vertices3(game.getGLGraphics(), vertices);
		} catch (IOException | RuntimeException e) {
			throw new RuntimeException("Couldn't load '" + fileName + "'", e);
		}
	}
}
