/*
 * Builds GLES 2.0 shader programs from source strings and 2D textures from bitmaps, and returns
 * the GL object names. For compileShader and createProgram, 0 means failure. createProgram calls
 * compileShader once per stage and then links the pair. loadTexture uploads a bitmap and records
 * the bound name in GameRenderer.boundTextureId. Every call needs a GL context that is current on
 * the calling thread.
 */
package com.game.furman;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

public class GlHelper {

    /**
     * Incremented by each loadTexture call, including calls where something inside its try block
     * threw. deleteTexture does not decrement it.
     */
    static int textureCount = 0;

    public static int createProgram(String vertexShaderCode, String fragmentShaderCode) {
        int vShader, fShader;
        int mProgram;
        int success[] = new int[1];

        // compileShader has already deleted a failed shader, so a vertex failure leaves nothing to
        // clean up. A fragment failure has to delete the vertex shader first.
        vShader = compileShader(vertexShaderCode, GLES20.GL_VERTEX_SHADER);
        if (vShader == 0)
            return 0;
        fShader = compileShader(fragmentShaderCode, GLES20.GL_FRAGMENT_SHADER);
        if (fShader == 0) {
            GLES20.glDeleteShader(vShader);
            return 0;
        }

        mProgram = GLES20.glCreateProgram();             // create empty OpenGL ES Program
        GLES20.glAttachShader(mProgram, vShader);   // add the vShader to program
        GLES20.glAttachShader(mProgram, fShader); // add the fShader to program
        GLES20.glLinkProgram(mProgram);
        GLES20.glGetProgramiv(mProgram, GLES20.GL_LINK_STATUS, success, 0);
        if (success[0] <= 0) {
            GLES20.glDeleteProgram(mProgram);
            GLES20.glDeleteShader(vShader);
            GLES20.glDeleteShader(fShader);
            return 0;
        } else {
            // A linked program keeps what it needs, so the shaders can be deleted right away. GL
            // defers deleting an attached shader until it is detached or its program is deleted.
            GLES20.glDeleteShader(vShader);
            GLES20.glDeleteShader(fShader);
        }
        return mProgram;
    }

    public static int compileShader(String code, int type) {
        int compileStatus[] = new int[1];
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, code);
        GLES20.glCompileShader(shader);
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    public static int loadTexture(GLSurfaceView view, Bitmap b) {
        final int[] textureHandle = new int[1];

        try {
            GLES20.glGenTextures(1, textureHandle, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);
            // Set here so that GameRenderer.boundTextureId matches the binding just made.
            GameRenderer.boundTextureId = textureHandle[0];
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, b, 0);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        } catch (Exception ex) {
        }
        textureCount++;
        return textureHandle[0];
    }

    public static void deleteTexture(int tex) {
        GLES20.glDeleteTextures(1, new int[]{tex}, 0);
    }
}
