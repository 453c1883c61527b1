package emjc;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class FilFunksjoner {

    public static boolean CheckIfExists(String filnavn) {
	return new File(filnavn).exists();
    }

    /**
     * Creates the folder with any missing parents.
     */
    public static void createDirectory(String katalog) {
	boolean laget = new File(katalog).mkdirs();
	System.out.println("createDirectory: "+katalog+": "+laget);
    }

    /**
     * Copies the file's bytes to the target, replacing it if it exists.
     */
    public static void copyfile(String fra, String til) throws IOException {
	Files.copy(Paths.get(fra), Paths.get(til), StandardCopyOption.REPLACE_EXISTING);
    }
}
