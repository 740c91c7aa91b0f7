// Stand-in for the Unity Mediation SDK, an ad service that can't be had here.
package com.unity3d.mediation.errors;

public enum LoadError {
}
