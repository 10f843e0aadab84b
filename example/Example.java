/*
 * Example: connects to the server at the host and port of its arguments (localhost and the default
 * port when none), writes a few records to a typed index, reads them back and prints them.
 *
 * Run: java -cp target/classes example/Example.java [host] [port]
 */
import Database.IIndexGeneric;
import Database.IStorageEngine;
import Database.STSdb;
import Database.Settings;

import General.KeyValuePair;

public class Example {

    /** A record: one slot per public field. */
    public static class City {
        public String Name;
        public int Population;
    }

    private static City city(String name, int population) {
        City city = new City();
        city.Name = name;
        city.Population = population;
        return city;
    }

    public static void main(String[] args) throws Exception {
        String host = args.length > 0 ? args[0] : Settings.DEFAULT_MACHINE_NAME;
        int port = args.length > 1 ? Integer.parseInt(args[1]) : Settings.DEFAULT_PORT;
        IStorageEngine engine = STSdb.fromNetwork(host, port);
        IIndexGeneric<Integer, City> cities = engine.openXIndex(Integer.class, City.class, "example", "cities");

        cities.replace(3, city("Varna", 330000));
        cities.replace(1, city("Sofia", 1250000));
        cities.replace(2, city("Plovdiv", 340000));

        System.out.println("find 2: " + cities.find(2).Name);
        for (KeyValuePair<Integer, City> row : cities)
            System.out.println(row.getKey() + ": " + row.getValue().Name + ", " + row.getValue().Population);
        System.out.println("count: " + cities.count());

        engine.commit();
        engine.close();
    }
}
