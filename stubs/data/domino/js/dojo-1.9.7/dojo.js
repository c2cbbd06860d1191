/* Dojo 1.9.7 of this server (only its loader's name here) */
