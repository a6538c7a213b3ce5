/* Stand-in for the MSA OAID SDK's native library msaoaidsec: empty, so that
   System.loadLibrary("msaoaidsec") has a real shared object to load. */
