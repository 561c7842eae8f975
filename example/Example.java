import com.sysano.endec.IMDEndec;

// Usage, after mvn package: java -cp target/classes example/Example.java <message> <16-char key> <8-char iv>
public class Example {
    public static void main(String[] args) throws Exception
    {
        IMDEndec endec = new IMDEndec();
        // Arguments go in order: message, 16-char key, 8-char IV.
        String encrypted = endec.encrypt(args[0], args[1], args[2]);
        System.out.println(encrypted);
        // Decrypting with the same key and IV should print the message back.
        System.out.println(endec.decrypt(encrypted, args[1], args[2]));
    }
}
