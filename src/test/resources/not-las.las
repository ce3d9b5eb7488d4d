This text file is not a LAS file.
