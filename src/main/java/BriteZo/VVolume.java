/*
 * Keeps a static registry that maps volume names to path strings. New registers a volume and
 * replaces any with the same name. Both lookups fall back to an entry named "notfound" when the
 * name is missing.
 */
package BriteZo;

import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.Hashtable;

public class VVolume implements Serializable {

    public static Hashtable volumes = new Hashtable();
    String name, path;
    
    public static VVolume New (String name, String path) {
        VVolume vol = new VVolume();
        vol.name = name;
        vol.path = path;
        volumes.put(vol.name,vol);
        return vol;
    }

    /**
     * Only the text of the URL is stored as the path.
     */
    public static VVolume New (String name, URL url) {
        return VVolume.New (name, url.toString());
    }

    public static VVolume New (String name, File f) {
        return VVolume.New (name, f.getAbsolutePath());
    }
    
    public static VVolume ResolveVolume (String name) {
        Object v;
        
        if ((v = volumes.get(name)) == null) {
            if ((v = volumes.get("notfound")) == null) return null;
            return (VVolume) v;
        }
        return (VVolume) v;
    }
    
    public static String ResolveName (String name) {
        Object v;
        
        if ((v = volumes.get(name)) == null) {
            if ((v = volumes.get("notfound")) == null) {
                // With neither the name nor the fallback registered, the message is printed and
                // File.separator is returned, so on Unix "#x/a" resolves to "/a" once the doubled
                // separators collapse.
                System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ VOLUME:"+name+" not found");
                return File.separator;
            }
            return ((VVolume)v).path;
        }
        
        return ((VVolume)v).path;
    }
    
    public boolean isFile () {
        return true;
    }


}
