/*
 * Herramienta de construccion (no es parte del modulo): lanza el compilador GWT 2.8.2 en JDK 17.
 * El compilador, al ver java.lang.Record del JDK, hace ambiguo el Record de SmartGWT 2.5; por eso
 * corre con un cargador de contexto que no encuentra java/lang/Record.class y que agrega las
 * carpetas de fuentes dadas antes de "--" (tambien en java.class.path, que es donde GWT busca en JDK 9+).
 * Los demas argumentos van tal cual a Compiler.main.
 */
package servidor;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LanzadorGwt {

	public static void main(String[] args) throws Exception {
		List<URL> fuentes = new ArrayList<URL>();
		String rutas = "";
		int i = 0;
		for (; i < args.length && !args[i].equals("--"); i++) {
			File carpeta = new File(args[i]).getAbsoluteFile();
			fuentes.add(carpeta.toURI().toURL());
			rutas += carpeta.getPath() + File.pathSeparator;
		}
		System.setProperty("java.class.path", rutas + System.getProperty("java.class.path"));
		String[] argsGwt = Arrays.copyOfRange(args, Math.min(i + 1, args.length), args.length);
		ClassLoader base = LanzadorGwt.class.getClassLoader();
		ClassLoader sinRecord = new ClassLoader(base) {
			@Override
			public URL getResource(String name) {
				if ("java/lang/Record.class".equals(name)) {
					return null;
				}
				return super.getResource(name);
			}
		};
		ClassLoader cargador = new URLClassLoader(fuentes.toArray(new URL[0]), sinRecord);
		Thread.currentThread().setContextClassLoader(cargador);
		com.google.gwt.dev.Compiler.main(argsGwt);
	}
}
